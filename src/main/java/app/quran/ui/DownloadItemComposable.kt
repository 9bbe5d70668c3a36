/*
 * Builds one list row for the AudioDownload at a given index. The headline shows the quality
 * label, the supporting line shows size and duration, the leading slot shows the surah number and
 * the trailing slot shows the download control.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import app.quran2.AudioDownload
import alredor.shared.app.quran.QuranView2

internal class DownloadItemComposable(
    private val items: List<Any>,
    private val qualities: Array<String>,
    private val view: QuranView2
) {
    @Composable
    fun composeDownloadItem(
        lazyListItemScope: LazyItemScope,
        index: Int
    ) {
        // The shared list is typed List<Any>, so each element must be an AudioDownload; any other
        // type at this index throws ClassCastException.
        val download = (items[index] as AudioDownload)
        // Each slot creates its own small composable class around the same download.
        ListItem(
            headlineContent = {
                QualityLabelComposable(qualities, download).composeQualityLabel()
            },
            supportingContent = {
                SizeInfoComposable(download).composeSizeInfo()
            },
            leadingContent = {
                IndexLabelComposable(download).composeIndexLabel()
            },
            trailingContent = {
                DownloadControlComposable(download, view).composeDownloadControl()
            },
        )
    }
}
