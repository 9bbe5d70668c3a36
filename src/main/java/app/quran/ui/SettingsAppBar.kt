package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import alredor.shared.app.quran.QuranView2

internal class SettingsAppBar(
    private val view: QuranView2
) {
    @Composable
    fun renderAppBar() {
        // A fresh SettingsNavigateBackRef is created per render and forwards dismiss.
        NavBackButton(onClick = SettingsNavigateBackRef(view)::invoke)
    }
}
