/*
 * Renders a skip-next action button inside an AnimatedVisibility scope; a click reaches
 * QuranView.onClickPlayNext through PlayNextReference, and the caller's modifier is applied.
 */
package app.quran.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.backpress.ActionButton
import alredor.shared.app.quran.QuranView

class HorizontalNextButtonVisibility(
    private val quranView: QuranView,
    private val modifier: Modifier,
) {
    @Composable
    fun AnimatedVisibilityScope.renderNextButton() {
        val icon = Icons.Filled.SkipNext
        // Keyed on quranView, so ActionButton gets the same handler across recompositions, rebuilt
        // only for a new view.
        val action = remember(quranView) { PlayNextReference(quranView) }
        ActionButton(icon, action, modifier)
    }
}
