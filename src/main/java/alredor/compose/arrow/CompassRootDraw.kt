/*
 * Draws a rotatable compass dial. getCompassArrows turns the square side length into ArrowInfo
 * ticks, some with labels, using pixel positions measured from the dial's top-left corner.
 * CompassRootDraw rotates the whole box by its radius value in degrees. It passes the same list to
 * CompassOutline, which strokes the ticks, and to ComposeLabels, which places one Text per label.
 * Both children sit at the box's top-start, so ticks and labels share one origin.
 */
package alredor.compose.arrow

import android.graphics.Paint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import app.compose.base.measureTextBounds
import app.compose.base.newPaint
import app.compose.base.setPlatformTextColor
import app.compose.base.setPlatformTextSize
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

@Composable
fun CompassRootDraw(
    radius: Float,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier.rotate(radius),
        propagateMinConstraints = false
    ) {
        // The smaller maximum side becomes the dial's side length in pixels, keeping the dial
        // square within both dimensions.
        val tickList = getCompassArrows(min(constraints.maxWidth, constraints.maxHeight))
        tickList.CompassOutline()
        tickList.ComposeLabels(radius)
    }
}

@Composable
private fun List<ArrowInfo>.ComposeLabels(radius: Float) {
    Box(
        Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        this@ComposeLabels.flatMap { it.textInfo }.forEach {
            // rotationZ below turns each label by minus the dial's rotation, so the text stays
            // upright while the dial turns.
            Text(
                text = it.text,
                modifier = Modifier
                    // Centers the label on its offset.
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        layout(placeable.width, placeable.height) {
                            // Placing the child at minus half its size centres it on the parent's
                            // origin, so the translation puts the label's centre on the computed
                            // point.
                            placeable.place(-placeable.width / 2, -placeable.height / 2)
                        }
                    }
                    // Counter-rotates the label against the dial's rotation.
                    .graphicsLayer(
                        translationX = it.offset.x,
                        translationY = it.offset.y,
                        rotationZ = -radius
                    ),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
private fun getCompassArrows(size: Int): List<ArrowInfo> {
    // All sizes scale with the side length; for size 1000 the plain, hour and cardinal strokes are
    // 2, 5 and 8 pixels.
    val tickStrokeWidth = size * 0.005f
    val insaneTickStrokeWidth = size * 0.008f

    val hourFontSize = size * 0.023f
    val clockFontSize = size * 0.06f
    val fontColor = LocalContentColor.current

    val hourLabelPaint = newPaint().apply {
        setPlatformTextSize(hourFontSize)
        setPlatformTextColor(fontColor)
    }

    // Padded label extents from sample texts set maxTextSize, a ring kept between the tick circle
    // and the edge for labels.
    val textBounds = hourLabelPaint.measureTextBounds("360")
    val textPadding = max(textBounds.width, textBounds.height) * 1.3f

    val clockLabelPaint = newPaint().apply {
        setPlatformTextSize(clockFontSize)
        setPlatformTextColor(fontColor)
    }

    val clockTextBounds = clockLabelPaint.measureTextBounds("W")
    val clockTextPadding = max(clockTextBounds.width, clockTextBounds.height) * 1.3f

    val maxTextSize = max(textPadding, clockTextPadding)

    // Center of the compass.
    val center = Offset(size / 2f, size / 2f)

    // Largest possible circle radius.
    val radius = ((size / 2f) - maxTextSize)
    // Ticks run from the outer radius inward, so plain ticks take 6 %, hour ticks 10 % and
    // cardinal ticks 15 % of it.
    val listTickSize = 0.94f * radius
    val hourMarkerTickSize = 0.9f * radius
    val mainMarkers = radius * 0.85f
    val arrowInfoList = mutableListOf<ArrowInfo>()
    // Steps of 2 degrees give 180 ticks: 0, 90, 180 and 270 are cardinal, the other 8 multiples of
    // 30 are hour ticks, and 168 have no label.
    for (d in 0 until 360 step 2) {
        when {
            d % 90 == 0 -> {
                val tickLength = mainMarkers
                // Labels sit at radius plus half of maxTextSize, midway through the reserved ring,
                // since size / 2 equals radius plus maxTextSize.
                arrowInfoList.add(
                    ArrowInfo(
                        lineRadius = tickLength,
                        lineStart = radius.pointOnCircle(center, d),
                        lineEnd = tickLength.pointOnCircle(center, d),
                        strokeWidth = insaneTickStrokeWidth,
                        textInfo = listOf(
                            TextInfo(
                                offset = (radius + (maxTextSize / 2)).pointOnCircle(
                                    center, d
                                ),
                                text = directionLabel(d),
                                paint = clockLabelPaint,
                            )
                        )
                    )
                )
            }

            // The hour label is 360 - d, so 30 shows "330" and 330 shows "30".
            d % 30 == 0 -> {
                val tickLength = hourMarkerTickSize
                arrowInfoList.add(
                    ArrowInfo(
                        lineRadius = tickLength,
                        lineStart = radius.pointOnCircle(center, d),
                        lineEnd = tickLength.pointOnCircle(center, d),
                        strokeWidth = tickStrokeWidth,
                        textInfo = listOf(
                            TextInfo(
                                offset = (radius + (maxTextSize / 2)).pointOnCircle(
                                    center, d
                                ),
                                text = (360 - d).toString(),
                                paint = hourLabelPaint,
                            )
                        )
                    )
                )
            }

            else -> {
                val tickLength = listTickSize
                arrowInfoList.add(
                    ArrowInfo(
                        lineRadius = tickLength,
                        lineStart = radius.pointOnCircle(center, d),
                        lineEnd = tickLength.pointOnCircle(center, d),
                        strokeWidth = size * 0.002f
                    )
                )
            }
        }
    }
    return arrowInfoList
}

/**
 * Angle in degrees [angle] is needed
 * */
fun Float.pointOnCircle(
    center: Offset,
    angle: Int,
): Offset =
    Offset(
        x = center.x + (this * cos(Math.toRadians(angle.toDouble())).toFloat()),
        y = center.y - (this * sin(Math.toRadians(angle.toDouble())).toFloat())
    )

/** Cardinal direction letter shown at the given multiple of 90 degrees. */
private fun directionLabel(angle: Int): String =
    when (angle) {
        // pointOnCircle puts 0 right of centre and 90 above it; any angle not listed, 270 here,
        // gets "E".
        0 -> "N"
        90 -> "W"
        180 -> "S"
        else -> "E"
    }

@Composable
private fun List<ArrowInfo>.CompassOutline() {
    // The colour is read during composition and captured by the draw lambda.
    val color = LocalContentColor.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .drawWithCache {
                onDrawBehind {
                    this@CompassOutline.forEach {
                        drawLine(
                            color = color,
                            start = it.lineStart,
                            end = it.lineEnd,
                            strokeWidth = it.strokeWidth
                        )
                    }
                }
            }
    )
}

/**
 * Holds one tick's endpoints, stroke width and at most one label.
 */
private data class ArrowInfo(
    val lineRadius: Float,
    val lineStart: Offset,
    val lineEnd: Offset,
    val strokeWidth: Float,
    val textInfo: List<TextInfo> = emptyList(),
)

private data class TextInfo(
    val offset: Offset,
    val text: String,
    val paint: Paint,
)
