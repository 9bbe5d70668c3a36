package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.ActionButton
import l0.c_2
import alredor.shared.app.quran.QuranView2
import o0.e_2
import z.t0_2

internal class PageDownloadsAppBar(private val view: QuranView2) {
    @Composable
    fun t0_2.renderAppBar() {
        ActionButton(
            icon = e_2.a(c_2.a()),
            onClick = DownloadAllRef(view)::invoke
        )
    }
}
