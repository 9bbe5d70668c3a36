/*
 * Fills a LazyColumn with one row per category in the model, keyed by category id, given a null
 * content type, and drawn by CategoryItemsContent.
 */
package app.ixvonor

import androidx.compose.foundation.lazy.LazyListScope
import dua.DuaCategory
import dua.DuaComponent

class CategoryListContent(
    private val model: DuaComponent.Model,
    private val onSelectCategory: (DuaCategory) -> Unit,
) {
    fun buildList(lazyColumn: LazyListScope) {
        // Reading the list once means the count, keys, content types and rows all index the same
        // list.
        val list = model.categories
        lazyColumn.items(
            count = list.size,
            key = CategoryItemAccessor(CategoryIdGetter::get, list)::itemAt,
            contentType = CategoryItemTypeAccessor(NullCategoryKeyFunction::invoke, list)::itemAt,
            itemContent = { index -> CategoryItemsContent(list, onSelectCategory).items(this, index) },
        )
    }
}
