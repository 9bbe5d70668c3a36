/*
 * Draws the book settings back button; its click dismisses the view through a
 * BookSettingsBackReference bound to it.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import alredor.shared.app.quran.QuranView2

internal class BookSettingsBackButton(private val view: QuranView2) {
    @Composable
    fun composeBookBackButton() {
        NavBackButton(BookSettingsBackReference(view)::invokeBookNavigateBack)
    }
}
