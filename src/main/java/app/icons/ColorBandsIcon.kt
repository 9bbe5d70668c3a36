/*
 * Builds a filled icon from four full-width rectangles on first access and caches it. Paint order
 * matters here because each later rectangle covers the ones before it.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var cachedColorBandsIcon: ImageVector? = null

public val Icons.Filled.ColorBands: ImageVector get() {
    cachedColorBandsIcon?.let { return it }

    val image = ImageVector.Builder(
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 512f,
        viewportHeight = 512f,
    ).apply {
        // Covers y 341.3 to 512, the bottom third; 512 / 3 ≈ 170.7.
        addPath(
            pathData = addPathNodes("M 0 341.3 L 512 341.3 L 512 512 L 0 512 Z"),
            fill = SolidColor(Color(0xFF1EB53A)),
        )

        addPath(
            pathData = addPathNodes("M 0 0 L 512 0 L 512 170.7 L 0 170.7 Z"),
            fill = SolidColor(Color(0xFF0099B5)),
        )

        // Spans y 163.8 to 348.2, overlapping the top and bottom bands by about 6.9 units each.
        addPath(
            pathData = addPathNodes("M 0 163.8 L 512 163.8 L 512 348.2 L 0 348.2 Z"),
            fill = SolidColor(Color(0xFFCE1126)),
        )

        // Drawn last over y 174 to 338, so only two 10.2-unit strips of the previous fill stay
        // visible, at 163.8–174 and 338–348.2.
        addPath(
            pathData = addPathNodes("M 0 174 L 512 174 L 512 338 L 0 338 Z"),
            fill = SolidColor(Color(0xFFFFFFFF)),
        )
    }.build()

    cachedColorBandsIcon = image
    return image
}
