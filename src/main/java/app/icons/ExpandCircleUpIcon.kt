/*
 * Lazily builds a chevron inside a ring from explicit PathBuilder commands and caches the result.
 * All three subpaths go into one filled path, and the hollow between ring and chevron comes from
 * the directions the subpaths are traced, not from separate fills.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

private var cachedExpandCircleUpIcon: ImageVector? = null

public val Icons.Outlined.getExpandCircleUpIcon: ImageVector
    get() {
        val value = cachedExpandCircleUpIcon
        if (value != null) return value

        val pathBuilder = PathBuilder()
        // Chevron: tips at (7.5, 13) and (16.5, 13), apex at (7.5 + 4.5, 13 − 4.5) = (12, 8.5),
        // inner notch at (12, 11.33).
        pathBuilder.moveTo(15.08f, 14.41f)
        pathBuilder.lineTo(12f, 11.33f)
        pathBuilder.lineTo(8.92f, 14.41f)
        pathBuilder.lineTo(7.5f, 13f)
        pathBuilder.lineToRelative(4.5f, -4.5f)
        pathBuilder.lineToRelative(4.5f, 4.5f)
        pathBuilder.lineTo(15.08f, 14.41f)
        pathBuilder.close()

        // Outer circle of radius 10 around (12, 12), traced top, left, bottom, right.
        pathBuilder.moveTo(12f, 2f)
        pathBuilder.curveTo(6.48f, 2f, 2f, 6.48f, 2f, 12f)
        pathBuilder.curveToRelative(0f, 5.52f, 4.48f, 10f, 10f, 10f)
        pathBuilder.reflectiveCurveToRelative(10f, -4.48f, 10f, -10f)
        pathBuilder.curveTo(22f, 6.48f, 17.52f, 2f, 12f, 2f)
        pathBuilder.close()


        // Inner circle of radius 8, traced bottom, left, top, right, the opposite way from the
        // outer one. Under the default non-zero fill, points between the circles are enclosed once
        // and filled. Points inside the inner circle are enclosed twice in opposite directions,
        // cancel and stay empty. The chevron is traced the same way as the inner circle, so it
        // adds one more turn and is filled again.
        pathBuilder.moveTo(12f, 20f)
        pathBuilder.curveToRelative(-4.42f, 0f, -8f, -3.58f, -8f, -8f)
        pathBuilder.reflectiveCurveToRelative(3.58f, -8f, 8f, -8f)
        pathBuilder.reflectiveCurveToRelative(8f, 3.58f, 8f, 8f)
        pathBuilder.reflectiveCurveTo(16.42f, 20f, 12f, 20f)
        pathBuilder.close()

        val result = ImageVector.Builder(
            name = "Outlined.ExpandCircleUp",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false
        ).apply {
            addPath(
                pathData = pathBuilder.nodes,
                fill = SolidColor(Color.Black),
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f
            )
        }.build()

        cachedExpandCircleUpIcon = result
        return result
    }
