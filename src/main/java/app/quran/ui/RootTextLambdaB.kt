package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getStringWithArgs
import app.quran2.PreDownloadBookSettings
import app.quran2.SettingsChange
import app.resources.LocalizedStrings

/**
 * Renders the supporting line of the book pre-download row from its downloaded and total page
 * counts.
 */
class RootTextLambdaB(private val item: SettingsChange) {
    @Composable
    fun renderRootTextB() {
        // Throws ClassCastException for any other SettingsChange; LazyItemContent builds this only
        // in its PreDownloadBookSettings branch.
        val bookItem = item as PreDownloadBookSettings
        Text(
            getStringWithArgs(
                LocalizedStrings.bookText,
                bookItem.downloadedPages, bookItem.totalPages
            )
        )
    }
}
