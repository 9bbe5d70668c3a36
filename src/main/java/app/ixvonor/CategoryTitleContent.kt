/*
 * Shows a category's name as text after passing it through localized for display.
 */
package app.ixvonor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.localized
import dua.DuaCategory

class CategoryTitleContent(
    private val category: DuaCategory,
) {
    @Composable
    fun titleContent() {
        Text(category.name.localized())
    }
}
