/*
 * Renders a skip-previous action button inside an AnimatedVisibility scope; a click reaches
 * QuranView.onClickPlayPrevious through PlayPreviousReference.
 */
package app.quran.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.backpress.ActionButton
import alredor.shared.app.quran.QuranView

class HorizontalPreviousButtonVisibility(
    private val quranView: QuranView,
) {
    @Composable
    fun AnimatedVisibilityScope.renderPreviousButton() {
        val icon = Icons.Filled.SkipPrevious
        val action = remember(quranView) { PlayPreviousReference(quranView) }
        // Unlike the next and stop buttons, no modifier is passed here.
        ActionButton(icon, action)
    }
}
