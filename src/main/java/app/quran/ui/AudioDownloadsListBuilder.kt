/*
 * Fills a lazy column with one row per entry of settings.items, and renders each row through a
 * DownloadItemComposable that shares the same list, qualities and view.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.quran2.AudioDownloadSettings
import alredor.shared.app.quran.QuranView2

internal class AudioDownloadsListBuilder(
    private val settings: AudioDownloadSettings,
    private val qualities: Array<String>,
    private val view: QuranView2
) {
    fun populateLazyColumn(lazyListScope: LazyListScope) {
        // The list is read once here, so the item count and every row's index refer to this same
        // snapshot.
        val items = settings.items

        with(lazyListScope) {
            items(
                count = items.size,
                key = null,
                contentType = ItemKeyMapper(NullKeyProvider::invoke, items)::keyAt,
                itemContent = { index ->
                    DownloadItemComposable(items, qualities, view).composeDownloadItem(this, index)
                }
            )
        }
    }
}
