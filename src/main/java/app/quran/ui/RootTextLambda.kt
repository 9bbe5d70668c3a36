package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getStringWithArgs
import app.quran2.PreDownloadAudioSettings
import app.quran2.SettingsChange
import app.resources.LocalizedStrings

/**
 * Renders the supporting line of the audio pre-download row from its downloaded and total surah
 * counts.
 */
class RootTextLambda(private val item: SettingsChange) {
    @Composable
    fun renderRootText() {
        // Throws ClassCastException for any other SettingsChange; LazyItemContent builds this only
        // in its PreDownloadAudioSettings branch.
        val audioItem = item as PreDownloadAudioSettings
        Text(
            getStringWithArgs(
                LocalizedStrings.rootSettingsText,
                audioItem.downloadedSurahs, audioItem.totalSurahs
            )
        )
    }
}
