/*
 * Renders one category row of a lazy list as a ListItem with the localized name as headline, the
 * category icon in front and a debounced click that hands the category to onSelectCategory.
 */
package app.ixvonor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import dua.DuaCategory

class CategoryItemsContent(
    private val list: List<DuaCategory>,
    private val onSelectCategory: (DuaCategory) -> Unit,
) {
    @Composable
    fun items(
        scope: LazyItemScope,
        index: Int,
    ) {
        val category = list[index]
        ListItem(
            headlineContent = { CategoryTitleContent(category).titleContent() },
            modifier = Modifier.debounceClick(remember(onSelectCategory, category) { CategoryClickAction(onSelectCategory, category) }),
            leadingContent = { CategoryIconSlot(category).iconContent() },
        )
    }
}
