package app.backpress

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A hue and saturation wheel. Touching or dragging on it reports the colour under the finger
 * through [onColorChange]; [onColorChangeFinished] runs when the tap or drag ends. A marker shows
 * where [color] sits on the wheel.
 */
@Composable
fun ColorPicker(
    onColorChange: (Color) -> Unit,
    modifier: Modifier = Modifier,
    onColorChangeFinished: () -> Unit,
    color: Color,
) {
    val onChange by rememberUpdatedState(onColorChange)
    val onFinished by rememberUpdatedState(onColorChangeFinished)
    Canvas(
        modifier = modifier
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    onChange(colorAt(offset, size))
                    onFinished()
                }
            }
            .pointerInput(Unit) {
                detectDragGestures(
                    onDragStart = { offset -> onChange(colorAt(offset, size)) },
                    onDragEnd = { onFinished() },
                    onDragCancel = { onFinished() },
                ) { change, _ ->
                    onChange(colorAt(change.position, size))
                }
            },
    ) {
        val radius = min(size.width, size.height) / 2f
        val hues = (0..360 step 60).map { Color.hsv(it.toFloat() % 360f, 1f, 1f) }
        drawCircle(Brush.sweepGradient(hues, center), radius, center)
        drawCircle(Brush.radialGradient(listOf(Color.White, Color.Transparent), center, radius), radius, center)
        val hsv = FloatArray(3)
        android.graphics.Color.colorToHSV(color.toArgb(), hsv)
        val angle = Math.toRadians(hsv[0].toDouble())
        val marker = Offset(
            center.x + (cos(angle) * hsv[1] * radius).toFloat(),
            center.y + (sin(angle) * hsv[1] * radius).toFloat(),
        )
        drawCircle(Color.White, radius / 12f, marker, style = Stroke(width = radius / 40f))
    }
}

// The hue is the angle around the centre (clockwise from the right), the saturation the distance
// from the centre over the radius, capped at the rim.
private fun colorAt(position: Offset, size: IntSize): Color {
    val radius = min(size.width, size.height) / 2f
    val dx = position.x - size.width / 2f
    val dy = position.y - size.height / 2f
    val hue = (Math.toDegrees(atan2(dy, dx).toDouble()).toFloat() + 360f) % 360f
    val saturation = (sqrt(dx * dx + dy * dy) / radius).coerceIn(0f, 1f)
    return Color.hsv(hue, saturation, 1f)
}
