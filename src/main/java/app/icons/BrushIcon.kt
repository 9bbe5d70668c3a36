/*
 * Builds a 24dp filled icon lazily and caches it in a file-private var, in the same way as the
 * other icon files. It differs in how it draws: instead of parsing an SVG string, it calls the
 * path DSL directly. It uses two path blocks with the same opaque fill, and each block holds three
 * closed subpaths. Most commands are relative, so each coordinate pair is an offset from the end
 * of the previous command. Changing one segment therefore moves every later point in that subpath.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val Icons.Filled.BrushIcon: ImageVector
    get() {
        if (cachedVector != null) return cachedVector!!
        // With a 500-unit viewport at 24dp, each unit is 0.048dp.
        cachedVector = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500.0f,
            viewportHeight = 500.0f
        ).apply {
            // The path DSL uses the NonZero fill type by default. Subpaths inside this block can
            // cut holes in each other depending on their winding direction.
            path(
                fill = SolidColor(Color(0xFFFFFEFE)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f,

                ) {
                // --- Subpath 1 ---
                moveTo(387.2f, 258.3f)
                // Tracing from 387.2,258.3, the ends are: this arc to 382.6,253.8, then the line
                // to 351.6,254.4, then the next arc to 347.1,259.0. The three straight runs then
                // total 109.7 units downward.
                arcToRelative(4.5f, 4.5f, 0.0f, false, false, -4.6f, -4.5f)
                lineToRelative(-31.0f, 0.6f)
                arcToRelative(4.5f, 4.5f, 0.0f, false, false, -4.5f, 4.6f)
                lineToRelative(0.7f, 36.4f)
                // This side is split into three collinear-looking runs: 36.4, 12.3 and 61.0.
                // Together they end at 349.0,368.7.
                lineToRelative(0.2f, 12.3f)
                lineToRelative(1.0f, 61.0f)
                arcToRelative(4.5f, 4.5f, 0.0f, false, false, 4.6f, 4.4f)
                lineToRelative(31.0f, -0.6f)
                arcToRelative(4.5f, 4.5f, 0.0f, false, false, 4.5f, -4.6f)
                // After the corner arcs reach 389.1,367.9, this line climbs to 387.1,258.3. That
                // leaves a 0.1-unit gap, which close() bridges back to the start.
                lineToRelative(-2.0f, -109.6f)
                close()

                // --- Subpath 2 ---
                moveTo(173.0f, 225.0f)
                // In arcToRelative, the arguments are the x and y radii, the rotation, the
                // large-arc flag and the sweep flag, followed by the end offset. Here the end is
                // 201.6,156.0.
                arcToRelative(335.2f, 335.2f, 0.0f, false, true, 28.6f, -69.0f)
                arcToRelative(6.0f, 6.0f, 0.0f, false, true, 10.5f, 5.6f)
                // All offsets of a relative cubic are measured from the current point, which is
                // 212.1,161.6 after the small arc.
                curveToRelative(-27.6f, 51.2f, -36.5f, 93.5f, -31.0f, 108.9f)
                arcToRelative(6.0f, 6.0f, 0.0f, false, true, -9.0f, 6.9f)
                arcToRelative(6.0f, 6.0f, 0.0f, false, true, -2.3f, -3.0f)
                curveToRelative(-4.8f, -13.5f, -0.9f, -34.3f, 3.2f, -49.4f)
                close()

                // --- Subpath 3 ---
                moveTo(158.3f, 284.0f)
                arcToRelative(62.7f, 62.7f, 0.0f, false, false, 16.1f, 17.0f)
                curveToRelative(1.5f, -2.1f, 3.4f, -4.0f, 5.5f, -5.6f)
                curveToRelative(5.5f, -4.0f, 14.2f, -5.0f, 31.8f, -6.6f)
                curveToRelative(9.2f, -1.0f, 20.7f, -2.0f, 25.5f, -3.7f)
                curveToRelative(1.5f, -0.5f, 2.2f, -1.2f, 4.4f, -3.2f)
                arcToRelative(56.0f, 56.0f, 0.0f, false, true, 31.0f, -14.9f)
                curveToRelative(0.8f, -3.1f, 1.3f, -6.3f, 1.7f, -9.5f)
                arcToRelative(56.0f, 56.0f, 0.0f, false, true, -40.0f, -24.7f)
                lineToRelative(-0.1f, -0.2f)
                arcToRelative(41.1f, 41.1f, 0.0f, false, true, -6.3f, -24.8f)
                curveToRelative(0.7f, -9.6f, 2.6f, -19.0f, 5.7f, -28.0f)
                lineToRelative(6.0f, -17.7f)
                lineToRelative(0.2f, -0.4f)
                curveToRelative(0.0f, -0.3f, 0.2f, -0.6f, 0.3f, -0.8f)
                arcToRelative(930.4f, 930.4f, 0.0f, false, false, -27.0f, -47.5f)
                arcToRelative(3.2f, 3.2f, 0.0f, false, false, -5.5f, 0.1f)
                curveToRelative(-6.8f, 12.9f, -48.6f, 107.0f, -48.6f, 107.0f)
                arcToRelative(146.0f, 146.0f, 0.0f, false, false, -7.6f, 41.0f)
                // This is the only absolute arc in the block, so it lands exactly at 158.0,284.0
                // no matter where the earlier relative steps ended. The next nudge reaches
                // 158.1,284.2 before close().
                arcTo(43.0f, 43.0f, 0.0f, false, false, 158.0f, 284.0f)
                lineToRelative(0.1f, 0.2f)
                close()
            }
            // This second path block has the same fill as the first. Where the two blocks overlap,
            // one is painted over the other rather than producing holes.
            path(
                fill = SolidColor(Color(0xFFFFFEFE)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f,

                ) {
                // --- Subpath 1 ---
                moveTo(274.7f, 148.8f)
                arcToRelative(6.0f, 6.0f, 0.0f, false, true, 10.6f, 5.7f)
                curveToRelative(-15.7f, 29.1f, -21.0f, 53.6f, -18.1f, 62.0f)
                arcToRelative(6.0f, 6.0f, 0.0f, false, true, -5.5f, 8.0f)
                arcToRelative(6.0f, 6.0f, 0.0f, false, true, -5.8f, -4.0f)
                curveToRelative(-4.8f, -13.5f, 2.6f, -41.6f, 18.8f, -71.7f)
                close()

                // --- Subpath 2 ---
                moveTo(239.7f, 211.3f)
                // Starting from 239.7,211.3, this arc ends at 244.2,226.3 and the next arc at
                // 281.5,246.0.
                arcToRelative(29.0f, 29.0f, 0.0f, false, false, 4.5f, 15.0f)
                arcToRelative(44.3f, 44.3f, 0.0f, false, false, 37.3f, 19.7f)
                lineToRelative(0.8f, 0.0f)
                arcToRelative(41.8f, 41.8f, 0.0f, false, false, 39.9f, -46.0f)
                lineToRelative(0.0f, -0.7f)
                curveToRelative(-0.3f, -2.9f, -1.0f, -5.8f, -1.9f, -8.6f)
                arcToRelative(315.5f, 315.5f, 0.0f, false, false, -20.6f, -46.3f)
                arcToRelative(636.9f, 636.9f, 0.0f, false, false, -18.5f, -32.7f)
                arcToRelative(2.1f, 2.1f, 0.0f, false, false, -3.7f, 0.1f)
                arcToRelative(931.1f, 931.1f, 0.0f, false, false, -26.7f, 54.7f)
                lineToRelative(-3.1f, 9.0f)
                lineToRelative(-2.8f, 8.2f)
                arcToRelative(98.3f, 98.3f, 0.0f, false, false, -5.2f, 27.5f)
                close()

                // --- Subpath 3 ---
                moveTo(335.9f, 298.3f)
                // Here the subpath moves 0.5 units left and 23.8 units up, to 335.4,274.5.
                lineToRelative(-0.5f, -23.8f)
                arcToRelative(408.0f, 408.0f, 0.0f, false, false, -42.8f, 2.0f)
                arcToRelative(128.0f, 128.0f, 0.0f, false, false, -25.4f, 4.2f)
                curveToRelative(-17.0f, 5.2f, -16.7f, 12.5f, -26.1f, 15.8f)
                curveToRelative(-12.8f, 4.4f, -48.2f, 4.4f, -54.2f, 8.7f)
                curveToRelative(-0.8f, 0.6f, -1.5f, 1.3f, -2.1f, 2.0f)
                curveToRelative(-5.5f, 6.3f, -1.6f, 15.2f, 5.5f, 17.7f)
                curveToRelative(8.0f, 2.9f, 69.0f, 4.2f, 69.0f, 4.2f)
                // A reflective curve mirrors the previous second control point through the current
                // point. The prior curve had its control at 8.0,2.9 and its end at 69.0,4.2, so
                // the implied first control here is 61.0,1.3 from the current point.
                reflectiveCurveToRelative(-29.0f, 10.1f, -52.8f, 11.7f)
                curveToRelative(-18.0f, 1.2f, -55.6f, -18.5f, -72.8f, -28.2f)
                arcToRelative(15.3f, 15.3f, 0.0f, false, false, -22.6f, 10.5f)
                curveToRelative(-0.6f, 3.5f, 0.0f, 7.3f, 2.0f, 10.3f)
                lineToRelative(3.8f, 6.1f)
                curveToRelative(1.2f, 1.9f, 2.8f, 3.5f, 4.6f, 4.7f)
                curveToRelative(12.0f, 7.7f, 58.4f, 37.0f, 79.7f, 43.4f)
                curveToRelative(24.5f, 7.3f, 74.8f, -10.3f, 93.6f, -19.0f)
                arcToRelative(224.0f, 224.0f, 0.0f, false, true, 42.0f, -12.4f)
                // The last two runs, -0.3,-18.2 and -0.6,-39.7, bring the subpath back near
                // 335.9,298.3 before close().
                lineToRelative(-0.3f, -18.2f)
                lineToRelative(-0.6f, -39.7f)
                close()
            }
        }.build()
        return cachedVector!!
    }

/**
 * This file-private cache is independent of the caches of the same name in the sibling icon files.
 */
private var cachedVector: ImageVector? = null
