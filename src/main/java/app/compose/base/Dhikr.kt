/*
 * Draws a prayer-bead counter: beads sit along roughly the upper-left quarter of a large circle,
 * and one bead slides across a two-slot gap each time a dhikr is counted. Bead centres are worked
 * out from the circle radius and the bead size. A single Animatable running from 0 to 1 drives two
 * rotating layers, one for the moving bead and one for the rest. Taps and drags both call onDhikr
 * and play or scrub this animation, which then snaps back to 0 so the next step starts from the
 * same picture.
 */
package app.compose.base

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun Dhikr(
    ballColor: Color,
    arcColor: Color,
    size: Dp,
    dhikrCount: Int,
    onDhikr: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Progress of one counting step: 0 is at rest, and 1 means the beads have moved one step.
    val animatable = remember { Animatable(0f) }
    val radiusPx = with(LocalDensity.current) { size.toPx() / 2 }
    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        propagateMinConstraints = false,
    ) {
        // Used as the radius of the bead circle, so the arc spans the larger side of the view.
        val viewSize = max(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
        // Shifting the centre right by one bead radius puts the circle's leftmost point at x =
        // radiusPx, so a bead centred there is not clipped; the circle's top touches y = 0.
        val arcCenter = Offset(viewSize + radiusPx, viewSize)
        val ballCoordinates = remember(viewSize, arcCenter, size) {
            // Beads are spaced 5% wider than their diameter, so neighbours never overlap.
            val touchDiameter = radiusPx * 2f * 1.05f
            // Law of cosines: the angle a chord of touchDiameter subtends at radius viewSize. For
            // example, viewSize 1000 and radius 30 give a chord of 63, A ≈ 0.063 rad, and
            // round(1.5708 / 0.063) = 25 slots, of which 23 hold beads.
            val A = acos(
                (viewSize.pow(2) + viewSize.pow(2) - touchDiameter.pow(2)) /
                        (2f * viewSize * viewSize)
            )
            // Enough balls to cover a quarter turn (pi / 2) of the arc
            (0 until (1.5707964f / A).roundToInt()).mapNotNull { index ->
                // The slots right after the movable ball stay empty
                if (index - 3 in 1 until 3) {
                    // mapNotNull drops this slot, so it leaves the gap the moving bead crosses.
                    null
                } else {
                    // Placement starts at 100 degrees (in radians)
                    val theta = (1.7453293f + index * A).toDouble()
                    // y is subtracted below because screen y grows downward, so theta runs
                    // counterclockwise on screen.
                    val x = cos(theta).toFloat() * viewSize
                    val y = sin(theta).toFloat() * viewSize
                    Offset(arcCenter.x + x, arcCenter.y - y)
                }
            }
                .let {
                    // Index 3 still holds slot 3 because the dropped slots come after it. The
                    // angle is converted to degrees because graphicsLayer rotations take degrees.
                    DhikrCoordinates(
                        movable = it[3],
                        others = it.filterIndexed { index, _ -> index != 3 },
                        angle = A.toDegrees(),
                    )
                }
        }
        // Tied to the composition rather than to a gesture, so animations can be launched from the
        // non-suspending gesture callbacks.
        val coroutineScope = rememberCoroutineScope()
        // Fractions of the full-size layer that put the rotation pivot on the circle's centre;
        // they may exceed 1 because the centre lies outside the view.
        val arcTransformOrigin = TransformOrigin(
            pivotFractionX = arcCenter.x / constraints.maxWidth,
            pivotFractionY = arcCenter.y / constraints.maxHeight
        )
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Each detector loops until cancelled, so each needs its own child coroutine. They
                    // start at once, so the first touch, which starts this block, reaches them.
                    coroutineScope {
                        launch(start = CoroutineStart.UNDISPATCHED) {
                            detectTapGestures(
                                onTap = {
                                    coroutineScope.launch {
                                        // Counted before the turn, which a next tap or drag
                                        // cancels.
                                        onDhikr()
                                        animatable.animateTo(1f, animationSpec = tween(200))
                                        animatable.snapTo(0f)
                                    }
                                }
                            )
                        }
                        launch(start = CoroutineStart.UNDISPATCHED) {
                            // A drag whose total path length is six bead radii completes one step.
                            val gestureLimitFactor = 6f
                            val gestureLimit = gestureLimitFactor * radiusPx
                            // Shared by onDrag and onDragEnd; it sums the length of each movement,
                            // not only its horizontal part.
                            var horizontalDrag = 0f
                            detectDragGestures(
                                onDragEnd = {
                                    if (animatable.value < 1f && animatable.value > 0f) {
                                        coroutineScope.launch {
                                            onDhikr()
                                            horizontalDrag = 0f
                                            animatable.animateTo(1f, animationSpec = tween(200))
                                            animatable.snapTo(0f)
                                        }
                                    } else {
                                        onDhikr()
                                        horizontalDrag = 0f
                                    }
                                },
                                onDrag = { _, dragAmount ->
                                    horizontalDrag += dragAmount.getDistance()
                                    coroutineScope.launch {
                                        // For example, radiusPx 30 gives a limit of 180 px, so 90
                                        // px of dragging shows the step half done.
                                        val progress = horizontalDrag / gestureLimit
                                        animatable.snapTo(progress.coerceIn(0f, 1f))
                                    }
                                },
                            )
                        }
                    }
                },
        ) {
            // Draws the whole circle as the track. topLeft and size place its centre exactly at
            // arcCenter.
            drawArc(
                color = arcColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(radiusPx, 0f),
                size = Size(viewSize * 2, viewSize * 2),
                style = Stroke(width = 6f),
            )
        }
        // At progress 1 this layer has turned the moving bead three spacings, from slot 3 over the
        // empty slots 4 and 5 onto slot 6.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    rotationZ = -ballCoordinates.angle * animatable.value * 3f,
                    transformOrigin = arcTransformOrigin,
                ),
        ) {
            // Offsets the bead's top-left corner by one radius so its centre lands on the computed
            // point. The opposite spin cancels the layer's rotation, so the highlight keeps
            // pointing the same way.
            Canvas(
                modifier = Modifier
                    .size(size)
                    .graphicsLayer(
                        translationX = ballCoordinates.movable.x - radiusPx,
                        translationY = ballCoordinates.movable.y - radiusPx,
                        rotationZ = ballCoordinates.angle * animatable.value * 3f,
                    )
            ) {
                drawTasbeeh(ballColor)
            }
        }

        // The other beads turn one spacing, so at progress 1 each sits on the next slot, and
        // snapping to 0 shows the same arrangement again.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    rotationZ = -ballCoordinates.angle * animatable.value,
                    transformOrigin = arcTransformOrigin,
                ),
        ) {
            ballCoordinates.others.forEach { it ->
                Canvas(
                    modifier = Modifier
                        .size(size)
                        .graphicsLayer(
                            translationX = it.x - radiusPx,
                            translationY = it.y - radiusPx,
                            rotationZ = ballCoordinates.angle * animatable.value,
                        )
                ) {
                    drawTasbeeh(ballColor)
                }
            }
        }
    }
}

/**
 * Converts radians to degrees, for example 0.063 rad ≈ 3.6°.
 */
private fun Float.toDegrees(): Float {
    return this * 180f / Math.PI.toFloat()
}

fun DrawScope.drawTasbeeh(
    color: Color,
    center: Offset = this.center,
    radius: Float = size.width / 2,
    ballRatio: Float = 2f / 3f,
    arcRatio: Float = 2.4f,
) {
    // A white highlight up and to the right of centre fades into the bead colour by two thirds of
    // the radius; beyond that the gradient keeps the edge colour. With radius 30 the highlight is
    // offset 12 px and the fade ends 20 px from it.
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(Color.White, color),
            center = Offset(center.x + (radius * .4f), center.y - (radius * .4f)),
            radius = radius * ballRatio,
        ), radius = radius, center = center
    )
    // A transparent-to-black overlay from the same point over 2.4 radii. The far edge of the ball
    // is about 47 px from that point at radius 30, well short of 72 px, so the overlay only partly
    // darkens the bead.
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(Color.Transparent, Color.Black),
            center = Offset(center.x + (radius * .4f), center.y - (radius * .4f)),
            radius = radius * arcRatio
        ), radius = radius, center = center
    )
}
