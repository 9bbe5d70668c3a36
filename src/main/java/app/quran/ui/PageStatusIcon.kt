package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.VectorIcon
import app.quran2.PageDownload
import l0.c_2
import o0.b_2
import o0.t_2
import r0.m2_2

internal class PageStatusIcon(private val page: PageDownload) {
    @Composable
    fun renderIcon() {
        // Icon and tint both switch on isDownloaded; change them together to stay consistent.
        val icon = if (page.isDownloaded) b_2.a(c_2.a()) else t_2.a(c_2.a())
        val tint = (if (page.isDownloaded) m2_2.a().M() else m2_2.a().u())
        VectorIcon(icon = icon, tint = tint)
    }
}
