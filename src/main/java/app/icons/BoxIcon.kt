/*
 * Builds a four-path vector image on the first call and caches it in a file-private variable.
 * Paths are painted in the order they are added, so the first, differently filled path sits
 * underneath the other three, which share one fill.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Holds the built image after the first call; later calls return it directly without rebuilding.
 */
private var cachedBoxIcon: ImageVector? = null

public fun Icons.Outlined.getBoxIcon(): ImageVector {
    cachedBoxIcon?.let { return it }

    // The default size is 48dp over a 120-unit viewport, so one unit draws as 0.4dp.
    val image = ImageVector.Builder(
        defaultWidth = 48.dp,
        defaultHeight = 48.dp,
        viewportWidth = 120f,
        viewportHeight = 120f,
    ).apply {
        // Drawn first, so any later path that overlaps it covers it.
        addPath(
            pathData = addPathNodes("M8.844 22.039v76.574l64.184 14.762 38.129-13.141-.039-71.707L73.191 6.625zm0 0"),
            fill = SolidColor(Color(0xFF000000)),
        )
        // This and the next two paths could be merged into one addPath with the same fill; keeping
        // them separate only changes how they are grouped.
        addPath(
            pathData = addPathNodes("M111.125 47.902L72.617 32.906 8.844 43.453v7.855l64.242-9.477 38.039 14.422zM8.844 56.965v4.41l18.934-1.965-.031-4.434zm0 0"),
            fill = SolidColor(Color(0xFFFFD42A)),
        )
        addPath(
            pathData = addPathNodes("M60.793 51.582a.79.79 0 0 0-.852-.582l-20.473 2.723a.61.61 0 0 0-.523.766l-.02 3.367c.086.422 1.191.16 1.57.113l19.883-2.645c.473-.242.414-.555.41-1.074v-2.668zm30.527 6.633l3.563 3.504 3.277-3.285-3.277-3.465zm0 0"),
            fill = SolidColor(Color(0xFFFFD42A)),
        )

        addPath(
            pathData = addPathNodes("M77.164 99.988l11.781-3.316V55.266l-11.781-4.762zm22.57-43.226v4.609l11.398 3.609v-4.109zm-69.875-.032l3.758 3.238 3.227-3.727-3.742-3.227zm33.508-3.871l4.074 3.902 3.652-4.094-3.992-4.094zm0 0"),
            fill = SolidColor(Color(0xFFFFD42A)),
        )
    }.build()

    cachedBoxIcon = image
    return image
}
