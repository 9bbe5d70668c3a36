/*
 * Builds a 24dp filled icon on Icons.Filled from three path blocks in a 500-unit viewport, and
 * caches it in a file-private var after the first read. Several blocks pair an outer subpath with
 * an inner one wound the opposite way. Under the DSL's default NonZero fill, that pairing leaves
 * the inner area unpainted. All three blocks share one opaque fill and have no stroke.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val Icons.Filled.VisibilityIcon: ImageVector
    get() {
        if (cachedVector != null) return cachedVector!!
        // At 24dp, each of the 500 viewport units is 0.048dp, so the ring's centre at 250,250 maps
        // to 12dp,12dp.
        cachedVector = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500.0f,
            viewportHeight = 500.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFFFFFEFE)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f,

                ) {
                // Four absolute cubics visit the top, left, bottom and right points in that order.
                // This approximates a circle of radius about 138.4 around 250,250, traced
                // counterclockwise on screen.
                moveTo(250f, 111.6f)
                curveTo(173.7f, 111.6f, 111.5f, 173.6f, 111.5f, 250f)
                curveTo(111.5f, 326.3f, 173.7f, 388.4f, 250f, 388.4f)
                curveTo(326.3f, 388.4f, 388.4f, 326.4f, 388.4f, 250f)
                curveTo(388.4f, 173.7f, 326.4f, 111.6f, 250f, 111.6f)
                close()

                // The inner loop runs from the bottom to the left, then to 337.4,162.7, then back.
                // Because it is traced clockwise, opposite to the outer loop, NonZero leaves a
                // ring about 14.7 units thick.
                moveTo(250f, 373.6f)
                arcTo(123.8f, 123.8f, 0f, false, true, 126.4f, 250f)
                arcToRelative(123.7f, 123.7f, 0f, false, true, 211f, -87.3f)
                arcTo(123.7f, 123.7f, 0f, false, true, 250f, 373.6f)
                close()
            }
            // This second block has the same fill. Its outer subpath runs right to left over the
            // top edge, and its inner circle is wound the other way, so the circle is cut out.
            path(
                fill = SolidColor(Color(0xFFFFFEFE)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f,

                ) {
                moveTo(326.8f, 231.4f)
                curveTo(325.3f, 229.7f, 289.4f, 188.3f, 243.5f, 188.3f)
                curveTo(197.5f, 188.3f, 161.6f, 229.7f, 160.2f, 231.4f)
                // This short arc turns 13.1 units downward at the left tip and ends at
                // 160.2,244.5.
                arcToRelative(10f, 10f, 0f, false, false, 0f, 13.1f)
                curveToRelative(1.4f, 1.8f, 37.4f, 43.1f, 83.3f, 43.1f)
                curveToRelative(14.1f, 0f, 27.3f, -3.9f, 38.8f, -9.4f)
                curveToRelative(2.3f, -3.8f, 5.2f, -8.2f, 8.7f, -13.2f)
                arcToRelative(17.1f, 17.1f, 0f, false, true, 13.9f, -7.2f)
                curveToRelative(2.3f, 0f, 4.5f, 0.5f, 6.6f, 1.4f)
                curveToRelative(5.5f, -4.5f, 10.6f, -9.4f, 15.3f, -14.7f)
                arcToRelative(10.2f, 10.2f, 0f, false, false, 0f, -13f)
                close()

                moveTo(243.5f, 272.7f)
                // The chord here, 69.5, is just over the diameter of 69.4. Arc handling scales the
                // radius up to 34.75, so the arc becomes a half circle from 243.5,272.7 up to
                // 243.5,203.2. The next arc completes the circle, centred at 243.5,237.95.
                arcToRelative(34.7f, 34.7f, 0f, true, true, 0f, -69.5f)
                arcToRelative(34.7f, 34.7f, 0f, false, true, 0f, 69.5f)
                close()
            }
            // In this third block, each subpath is filled on its own rather than cutting into the
            // earlier blocks.
            path(
                fill = SolidColor(Color(0xFFFFFEFE)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f,

                ) {
                moveTo(243.5f, 217.2f)
                curveToRelative(-2f, 0f, -3.8f, 0.3f, -5.7f, 0.8f)
                curveToRelative(1.4f, 1.8f, 2f, 4f, 2f, 6.1f)
                arcToRelative(10.2f, 10.2f, 0f, false, true, -16.3f, 8.2f)
                // The large-arc flag makes this the long way round: the arc sweeps most of a
                // circle of radius 20.8 and ends 20 right and 15.2 up.
                arcToRelative(20.8f, 20.8f, 0f, true, false, 20f, -15.2f)
                close()

                // --- Subpath 2 ---
                moveTo(302.5f, 273.2f)
                curveToRelative(-5f, 7.2f, -16.6f, 24.5f, -16.6f, 32.7f)
                // The offset of 38 equals twice the 19 radius exactly, so this arc is a half
                // circle. From 285.9,305.9 it ends at 323.9,305.9.
                arcToRelative(19f, 19f, 0f, false, false, 38f, 0f)
                curveToRelative(0f, -8.2f, -11.6f, -25.5f, -16.7f, -32.7f)
                // This small arc ends 4.6 to the left, back at 302.5,273.2, where close() finishes
                // the subpath.
                arcToRelative(2.8f, 2.8f, 0f, false, false, -4.6f, 0f)
                close()
            }
        }.build()
        return cachedVector!!
    }

/**
 * This file-private cache holds this icon's vector. It is separate from the caches of the same
 * name in the other icon files.
 */
private var cachedVector: ImageVector? = null
