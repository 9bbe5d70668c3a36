/*
 * Gives each Transition segment the same Color spring spec, using spring's default damping,
 * stiffness and visibility threshold.
 */
package app.addplace.ui

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object AnimateColorSpecA {
    @Composable
    fun <S> Transition.Segment<S>.createSpec():
        FiniteAnimationSpec<Color> = spring()
}
