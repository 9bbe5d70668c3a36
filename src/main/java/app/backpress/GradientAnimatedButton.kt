/*
 * Draws a clickable Material 3 Surface whose content row gets a looping gradient background while
 * enabled and a plain container color when disabled. Colors and elevations are resolved for the
 * current enabled state, and one interaction source feeds both elevation lookups and the Surface.
 */
package app.backpress

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun GradientAnimatedButton(
    onClick: () -> Unit,
    text: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    colors: SelectionPoint = GradientButtonDefaults.buttonColors(),
    enabled:Boolean=true,
    elevation: GradientAnimatedButtonElevation? = GradientButtonDefaults.buttonElevation(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val containerColor = colors.containerColor(enabled =enabled).value
    val contentColor = colors.contentColor(enabled =enabled).value
    // Both elevation lookups fall back to zero when no elevation object is passed, so a null
    // elevation gives a flat button.
    val shadowElevation = elevation?.shadowElevation(enabled = enabled, interactionSource =interactionSource )?.value ?: 0.dp
    val tonalElevation = elevation?.tonalElevation(enabled = enabled, interactionSource = interactionSource )?.value ?: 0.dp
    val shape = GradientButtonDefaults.shape
    // The Surface is transparent while enabled so the gradient drawn on the inner Row shows
    // through.
    Surface(
        modifier=modifier,
        enabled =enabled,
        shape = shape,
        color = if (enabled)Color.Transparent else containerColor,
        contentColor =contentColor,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
        border = null,
        onClick =onClick,
        interactionSource = interactionSource,

        ){
        // The animated gradient is only drawn while the button is enabled
        val backgroundModifier = if (enabled){
         // Progress runs linearly from 0 to 1 over 2000 ms, then jumps back to 0, so each sweep
         // starts from the same position.
         val progress=   rememberInfiniteTransition().animateFloat(
                initialValue =0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(tween(2000,easing = LinearEasing), repeatMode =RepeatMode.Restart ),
            )
            // Keying on the current value builds a new brush whenever progress changes, so the
            // background is redrawn with the moved shader.
            val gradientBrush = remember(progress.value) { GradientBrush(colors,progress) }
            Modifier.background(gradientBrush)
        }
        else{
            Modifier
        }
        // The background comes before the padding so the gradient also fills the padded margin.
        Row(
            modifier = backgroundModifier
                .defaultMinSize(
                    minWidth = GradientButtonDefaults.ContentMinWidth
                    ,minHeight = GradientButtonDefaults.ContentMinHeight)
                .padding(GradientButtonDefaults.ContentPadding)
        ) {

            text()
        }
    }
}
