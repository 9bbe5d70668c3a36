/*
 * Shows the reciter name from the audio download settings as one line of localized text, cut off
 * with an ellipsis when it does not fit.
 */
package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.compose.base.localized
import app.quran2.AudioDownloadSettings

internal class AudioDownloadsTitleComposable(
    private val settings: AudioDownloadSettings
) {
    @Composable
    fun composeDownloadTitle() {
        val reciter = settings.reciterName

        // A maxLines of 1 together with TextOverflow.Ellipsis keeps a long name from wrapping onto
        // a second line.
        Text(
            text = reciter.localized(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
