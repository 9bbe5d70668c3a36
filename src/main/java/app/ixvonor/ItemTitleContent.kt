/*
 * Shows an item's title as text after passing it through localized for display.
 */
package app.ixvonor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.localized
import dua.DuaItem

class ItemTitleContent(
    private val item: DuaItem,
) {
    @Composable
    fun titleContent() {
        Text(item.title.localized())
    }
}
