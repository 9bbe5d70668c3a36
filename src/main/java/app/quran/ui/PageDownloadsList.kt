/*
 * Fills a lazy column with one row per entry of settings.items, each drawn by a PageItemRow.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.quran2.PageDownloadSettings
import alredor.shared.app.quran.QuranView2

internal class PageDownloadsList(
    private val settings: PageDownloadSettings,
    private val view: QuranView2
) {
    fun addItems(lazyColumn: LazyListScope) {
        val items = settings.items
        // A null key makes Compose key rows by position, and the content-type lookup yields null
        // for every row.
        lazyColumn.items(
            items.size,
            null,
            ItemKeyLookup(NullItemKey, items),
            { index ->
                with(PageItemRow(items, view)) { renderItem(index) }
            }
        )
    }
}
