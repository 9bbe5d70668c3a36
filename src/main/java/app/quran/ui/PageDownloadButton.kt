package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.ActionButton
import app.quran2.PageDownload
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import alredor.shared.app.quran.QuranView2

internal class PageDownloadButton(private val page: PageDownload, private val view: QuranView2) {
    @Composable
    fun renderButton() {
        // While downloading is true, a progress indicator replaces the action button, so the row has no
        // click action.
        if (page.downloading) {
            CircularProgressIndicator()
        } else (
            ActionButton(
            icon = if (page.downloaded) Icons.Filled.Delete else Icons.Filled.Download,
            onClick = ToggleDownloadAction(view, page)::toggle
            )
        )
    }
}
