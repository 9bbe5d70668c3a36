/*
 * Draws a back button whose click calls dismiss on the given QuranView2, through a
 * NavigateBackReference bound to that view.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import alredor.shared.app.quran.QuranView2

internal class AudioDownloadsBackButtonComposable(private val view: QuranView2) {
    @Composable
    fun composeBackButton() {
        NavBackButton(NavigateBackReference(view)::invokeNavigateBack)
    }
}
