/*
 * Lazily builds and caches a three-band square icon by stacking rectangles, each later one
 * overdrawing the lower part of the one before.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var cachedTricolorBandsIcon: ImageVector? = null

public val Icons.Filled.TricolorBands: ImageVector get() {
    cachedTricolorBandsIcon?.let { return it }

    // The first rectangle covers all 512 units, the second starts at 170.7 and the third at 341.3.
    // Each fill therefore shows in one third: the first in y 0–170.7, the second in 170.7–341.3
    // and the third in 341.3–512.
    val image = ImageVector.Builder(
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 512f,
        viewportHeight = 512f,
    ).apply {
        // 1) 흰색 → 맨 아래
        addPath(
            pathData = addPathNodes("M 0 0 L 512 0 L 512 512 L 0 512 Z"),
            fill = SolidColor(Color(0xFFFFFFFF)),
        )

        // 2) 파란색 → 중간
        addPath(
            pathData = addPathNodes("M 0 170.7 L 512 170.7 L 512 512 L 0 512 Z"),
            fill = SolidColor(Color(0xFF0039A6)),
        )

        // 3) 빨간색 → 맨 위
        addPath(
            pathData = addPathNodes("M 0 341.3 L 512 341.3 L 512 512 L 0 512 Z"),
            fill = SolidColor(Color(0xFFD52B1E)),
        )

    }.build()

    // Assigned only after a successful build, so later accesses return this instance unchanged.
    cachedTricolorBandsIcon = image
    return image
}
