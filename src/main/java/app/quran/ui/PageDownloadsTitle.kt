package app.quran.ui

import androidx.compose.runtime.Composable
import app.compose.base.localized
import app.quran2.PageDownloadSettings
import r0.e5_2
import s2.u_2

internal class PageDownloadsTitle(
    private val settings: PageDownloadSettings
) {
    @Composable
    fun renderTitle() {
        // Book name is held to a single line; longer names get the given overflow handling.
        e5_2.b(
            text = settings.bookName.localized(),
            overflow = u_2.b(),
            maxLines = 1
        )
    }
}
