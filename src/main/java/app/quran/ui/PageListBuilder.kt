package app.quran.ui

import a0.x_2
import app.quran2.FontSettings
import alredor.shared.app.quran.QuranView2

internal class PageListBuilder(
    private val settings: FontSettings,
    private val view: QuranView2
) {
    fun addItems(lazyColumn: x_2) {
        // Read once so the count and both item functions below see the same list.
        val items = settings.items
        lazyColumn.d(
            items.size,
            null,
            FontItemKeyFunction(FontNullKeyFunction, items),
            FontItemContentFunction(items, view, settings)
        )
    }
}
