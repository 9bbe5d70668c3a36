/*
 * Lazily builds and caches a 512-unit square icon made of three stacked rectangles that all use
 * the same fill.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var cachedGridSquaresIcon: ImageVector? = null

public val Icons.Filled.GridSquares: ImageVector get() {
    cachedGridSquaresIcon?.let { return it }

    val image = ImageVector.Builder(
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 512f,
        viewportHeight = 512f,
    ).apply {
        // Covers the whole viewport. The next two rectangles start at 512 / 3 ≈ 170.7 and 2 × 512
        // / 3 ≈ 341.3, both end at the bottom edge, and so lie inside this one.
        addPath(
            pathData = addPathNodes("M 0 0 L 512 0 L 512 512 L 0 512 Z"),
            fill = SolidColor(Color(0xFF0039A6)),
        )

        addPath(
            pathData = addPathNodes("M 0 170.7 L 512 170.7 L 512 512 L 0 512 Z"),
            fill = SolidColor(Color(0xFF0039A6)),
        )

        addPath(
            pathData = addPathNodes("M 0 341.3 L 512 341.3 L 512 512 L 0 512 Z"),
            fill = SolidColor(Color(0xFF0039A6)),
        )

    }.build()

    cachedGridSquaresIcon = image
    return image
}
