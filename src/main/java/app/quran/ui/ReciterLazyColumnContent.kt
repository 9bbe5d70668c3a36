/*
 * Fills a LazyColumn with one row per entry in settings.reciters and renders each row through
 * ReciterLazyItemContent, passing quran along so that clicks can reach it. The class itself is a
 * LazyListScope lambda, so an instance can be passed directly as a LazyColumn's content.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.quran2.ReciterSettings
import alredor.shared.app.quran.QuranView2

class ReciterLazyColumnContent(
    private val settings: ReciterSettings,
    private val quran: QuranView2
) : (LazyListScope) -> Unit {
    fun buildReciterList(scope: LazyListScope) {
        val list = settings.reciters
        // No item keys; every item gets a null content type.
        scope.items(
            count = list.size,
            key = null,
            contentType = ReciterKeyAdapter(NullReciterKeyFunction, list),
        ) { index ->
            ReciterLazyItemContent(list, quran).renderReciterItem(this, index)
        }
    }
    override fun invoke(scope: LazyListScope) = buildReciterList(scope)
}
