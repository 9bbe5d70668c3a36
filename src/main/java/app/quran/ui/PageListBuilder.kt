/*
 * Fills a lazy column with one row per font entry in settings.items, with content from
 * FontItemContentFunction.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.quran2.FontSettings
import alredor.shared.app.quran.QuranView2

internal class PageListBuilder(
    private val settings: FontSettings,
    private val view: QuranView2
) {
    fun addItems(lazyColumn: LazyListScope) {
        val items = settings.items
        // Passing null as the key makes Compose key each row by its index.
        lazyColumn.items(
            items.size,
            null,
            FontItemKeyFunction(FontNullKeyFunction, items),
            { index -> FontItemContentFunction(items, view, settings)(this, index) }
        )
    }
}
