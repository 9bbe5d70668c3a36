package app.quran.ui

import androidx.compose.foundation.lazy.LazyListScope
import alredor.shared.app.quran.QuranView2

/**
 * Fills the main settings LazyColumn with one row per entry in model.mainSettings.items.
 */
class LazyColumnContent(
    private val model: QuranView2.Model,
    private val quran: QuranView2
) : (LazyListScope) -> Unit {
    fun buildLazyColumn(scope: LazyListScope) {
        // This single list gives the count and is also handed to the adapter and each row, so
        // every index passed to a row is below list.size.
        val list = model.mainSettings.items
        // No item keys; every item gets a null content type.
        scope.items(
            count = list.size,
            key = null,
            contentType = ListItemKeyAdapter(NullKeyFunction, list),
        ) { index ->
            LazyItemContent(list, quran).renderLazyItem(this, index)
        }
    }
    /**
     * Lets the instance itself serve as the LazyColumn content lambda.
     */
    override fun invoke(scope: LazyListScope) = buildLazyColumn(scope)
}
