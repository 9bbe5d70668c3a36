/*
 * Builds a 24dp vector image on a 24-unit viewport from two filled paths, a larger shape and a
 * smaller three-point shape over it, and caches the result on first read.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var icon: ImageVector? = null

val Icons.Filled.PlayCircle: ImageVector
    get() {
        if (icon != null) return icon!!

        // Paths are drawn in the order they are added, so the white-filled three-point shape added
        // second sits on top of the first path. Swapping the two calls would hide it.
        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).addPath(
            fill = SolidColor(Color(0xFFF44336)),
            pathData = addPathNodes(
                "M 20 4.4 C 19.4 4.2 15.7 4 12 4 C 8.3 4 4.6 4.19 4 4.38 C 2.44 4.9 2 8.4 2 12 C 2 15.59 2.44 19.1 4 19.61 C 4.6 19.81 8.3 20 12 20 C 15.7 20 19.4 19.81 20 19.61 C 21.56 19.1 22 15.59 22 12 C 22 8.4 21.56 4.91 20 4.4 Z"
            )
        ).addPath(
            fill = SolidColor(Color(0xFFFFFFFF)),
            pathData = addPathNodes("M 10 16.5 L 10 7.5 L 16 12 Z ")
        ).build()

        // The variable was set just above, so the assertion only narrows the type.
        return icon!!
    }
