/*
 * Draws the trailing control of a download row: a progress ring while the download is running, or
 * else an action button whose click goes through DownloadAction to view.showSource.
 */
package app.quran.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import app.backpress.ActionButton
import app.quran2.AudioDownload
import alredor.shared.app.quran.QuranView2

internal class DownloadControlComposable(
    private val download: AudioDownload,
    private val view: QuranView2
) {
    @Composable
    fun composeDownloadControl() {
        // While downloading, the ring is determinate; ProgressProvider turns the 0–100 progress
        // into a 0–1 fraction, so 45 shows as 0.45.
        if (download.downloading) {
            CircularProgressIndicator(
                progress = ProgressProvider(download)::invoke,
            )
        } else {
            // Progress below 100 shows the download icon. At 100 or more the delete icon appears,
            // yet both icons call the same DownloadAction.
            val icon = if (download.progress < 100f) {
                Icons.Default.Download
            } else {
                Icons.Default.Delete
            }

            ActionButton(
                icon = icon,
                onClick = DownloadAction(view, download)::onClick
            )
        }
    }
}
