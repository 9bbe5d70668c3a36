/*
 * Lazily builds a single-colour icon from one path string and caches it in a file-private variable
 * for reuse on later calls.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var cachedLayersIcon: ImageVector? = null

public fun Icons.Filled.getLayersIcon(): ImageVector {
    cachedLayersIcon?.let { return it }

    // The viewport matches the 24dp default size, so path units map to dp one-to-one.
    val image = ImageVector.Builder(
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // The string holds several subpaths that all take this one fill.
        addPath(
            pathData = addPathNodes("M18.66 7.59 12 4.86 5.34 7.6 12 10.3l6.66-2.72zm0 2.22V8.64L12 11.36 5.34 8.63V9.8L12 12.53l6.66-2.72zm-13.32 6.6L12 19.14l6.66-2.73v-5.85L12 13.29l-6.66-2.7v5.82"),
            fill = SolidColor(Color(0xFF000000)),
        )
    }.build()

    cachedLayersIcon = image
    return image
}
