/*
 * Draws the icon for one category by passing it to CategoryIcon.
 */
package app.ixvonor

import androidx.compose.runtime.Composable
import dua.DuaCategory

class CategoryIconSlot(
    private val category: DuaCategory,
) {
    @Composable
    fun iconContent() {
        CategoryIcon(category)
    }
}
