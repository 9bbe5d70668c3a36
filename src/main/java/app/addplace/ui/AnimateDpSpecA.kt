/*
 * Gives each Transition segment the same Dp spring spec; its Dp visibility threshold lets the
 * animation settle once the remaining change is too small to see.
 */
package app.addplace.ui

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object AnimateDpSpecA {
    @Composable
    fun <S> Transition.Segment<S>.createSpec(): FiniteAnimationSpec<Dp> =
        spring(visibilityThreshold = Dp.VisibilityThreshold)
}
