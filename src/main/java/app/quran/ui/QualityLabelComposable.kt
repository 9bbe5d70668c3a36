/*
 * Shows a quality label for a download, picked from the qualities array by surah number.
 */
package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.quran2.AudioDownload

internal class QualityLabelComposable(
    private val qualities: Array<String>,
    private val download: AudioDownload
) {
    @Composable
    fun composeQualityLabel() {
        // The lookup is one-based: surahNumber 1 reads qualities[0]; a number of 0 or one above
        // the array size throws ArrayIndexOutOfBoundsException.
        Text(
            text = qualities[download.surahNumber - 1]
        )
    }
}
