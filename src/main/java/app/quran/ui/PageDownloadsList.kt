package app.quran.ui

import a0.x_2
import app.quran2.PageDownloadSettings
import alredor.shared.app.quran.QuranView2

internal class PageDownloadsList(
    private val settings: PageDownloadSettings,
    private val view: QuranView2
) {
    fun addItems(lazyColumn: x_2) {
        // Read once so the count and the per-index lookups share one list.
        val items = settings.items
        lazyColumn.d(
            items.size,
            null,
            ItemKeyLookup(NullItemKey, items),
            { index ->
                with(PageItemRow(items, view)) { renderItem(index) }
            }
        )
    }
}
