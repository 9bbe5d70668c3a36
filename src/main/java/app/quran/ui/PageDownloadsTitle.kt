/*
 * Shows the localized book name from the settings as a one-line title that ends with an ellipsis
 * when too long.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.compose.base.localized
import app.quran2.PageDownloadSettings
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow

internal class PageDownloadsTitle(
    private val settings: PageDownloadSettings
) {
    @Composable
    fun renderTitle() {
        Text(
            text = settings.bookName.localized(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
