/*
 * Supplies the colours, elevation, shape and sizes of GradientAnimatedButton. SelectionPoint hands
 * out the two gradient ends and gives the container and content colour as State, switching to the
 * disabled colours when not enabled. GradientAnimatedButtonElevation derives one elevation from
 * the enabled flag and the press state of the interaction source it is given.
 * GradientButtonDefaults builds both from the current Material colour scheme and fixed dp values.
 */
package app.backpress

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Colours of [GradientAnimatedButton]: the moving gradient while enabled, a flat container while disabled. */
class SelectionPoint(
    private val gradientStart: Color,
    private val gradientEnd: Color,
    private val disabledContainer: Color,
    private val content: Color,
    private val disabledContent: Color,
) {
    fun gradientStartColor(): Color = gradientStart

    fun gradientEndColor(): Color = gradientEnd

    /**
     * While enabled, the flat container colour is the gradient's start colour.
     */
    @Composable
    fun containerColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) gradientStart else disabledContainer)

    @Composable
    fun contentColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) content else disabledContent)
}

/** Shadow and tonal elevation of [GradientAnimatedButton]; a pressed button rises. */
class GradientAnimatedButtonElevation(
    private val default: Dp,
    private val pressed: Dp,
    private val disabled: Dp,
) {
    /**
     * Shadow and tonal elevation are always the same value.
     */
    @Composable
    fun shadowElevation(enabled: Boolean, interactionSource: InteractionSource): State<Dp> =
        elevation(enabled, interactionSource)

    @Composable
    fun tonalElevation(enabled: Boolean, interactionSource: InteractionSource): State<Dp> =
        elevation(enabled, interactionSource)

    @Composable
    private fun elevation(enabled: Boolean, interactionSource: InteractionSource): State<Dp> {
        // Collected on each call, so the elevation recomposes as presses start and end.
        val isPressed by interactionSource.collectIsPressedAsState()
        return rememberUpdatedState(
            when {
                // Disabled is checked first, so a disabled button keeps the disabled value even
                // while pressed; with the defaults, enabled and pressed gives 2.dp, every other
                // case 0.dp.
                !enabled -> disabled
                isPressed -> pressed
                else -> default
            }
        )
    }
}

object GradientButtonDefaults {
    val shape: Shape = RoundedCornerShape(24.dp)
    val ContentMinWidth: Dp = 58.dp
    val ContentMinHeight: Dp = 40.dp
    val ContentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 8.dp)

    @Composable
    fun buttonColors(): SelectionPoint {
        // Read during composition, so the colours follow the active theme.
        val colors = MaterialTheme.colorScheme
        return SelectionPoint(
            gradientStart = colors.primary,
            gradientEnd = colors.tertiary,
            disabledContainer = colors.onSurface.copy(alpha = 0.12f),
            content = colors.onPrimary,
            disabledContent = colors.onSurface.copy(alpha = 0.38f),
        )
    }

    /**
     * Not composable; each call builds a new instance from fixed values.
     */
    fun buttonElevation(): GradientAnimatedButtonElevation =
        GradientAnimatedButtonElevation(default = 0.dp, pressed = 2.dp, disabled = 0.dp)
}
