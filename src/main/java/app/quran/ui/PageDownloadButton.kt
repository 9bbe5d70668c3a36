package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.ActionButton
import app.quran2.PageDownload
import l0.c_2
import alredor.shared.app.quran.QuranView2
import o0.g_2
import o0.z_2
import r0.a3_2

internal class PageDownloadButton(private val page: PageDownload, private val view: QuranView2) {
    @Composable
    fun renderButton() {
        // While isDownloading is true, a3_2.b() replaces the action button, so the row has no
        // click action.
        if (page.isDownloading) {
            a3_2.b()
        } else (
            ActionButton(
            icon = if (page.isDownloaded) z_2.a(c_2.a()) else g_2.a(c_2.a()),
            onClick = ToggleDownloadAction(view, page)::toggle
            )
        )
    }
}
