package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import alredor.shared.app.quran.QuranView2

internal class PageDownloadsNavIcon(private val view: QuranView2) {
    @Composable
    fun renderNavIcon() {
        // Each render builds a fresh wrapper that only forwards dismiss.
        NavBackButton(onClick = NavigateBackRef(view)::invoke)
    }
}
