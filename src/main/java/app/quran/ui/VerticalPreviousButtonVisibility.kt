/*
 * Renders a skip-previous action button inside an AnimatedVisibility scope; a click reaches
 * QuranView.onClickPlayPrevious through VerticalPlayPreviousReference, and no modifier is passed.
 */
package app.quran.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.backpress.ActionButton
import alredor.shared.app.quran.QuranView

class VerticalPreviousButtonVisibility(
    private val quranView: QuranView,
) {
    @Composable
    fun AnimatedVisibilityScope.renderVerticalPreviousButton() {
        val icon = Icons.Filled.SkipPrevious
        // Keyed on quranView, so the handler instance survives recompositions and is rebuilt only
        // for a new view.
        val action = remember(quranView) { VerticalPlayPreviousReference(quranView) }
        ActionButton(icon, action)
    }
}
