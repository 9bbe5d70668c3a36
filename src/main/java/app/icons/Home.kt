/*
 * Builds a 24dp vector image from two paths that share one fill on a 500-unit viewport, builds it
 * once on first read and caches it in a file-private variable.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var icon: ImageVector? = null

val Icons.Filled.Home: ImageVector
    get() {
        if (icon != null) return icon!!

        // Both path strings end in a close command and use the same brush, so the order in which
        // they are added only matters where they overlap.
        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500f,
            viewportHeight = 500f
        ).addPath(
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
            pathData = addPathNodes("m250 181.8-101.4 81V369h75v-67.2h58.9V369H354V262.8Zm69.2 105h-29.6V260h29.6Z")
        ).addPath(
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
            pathData = addPathNodes("m250 131-58.8 51v-28h-28.7v52.9L106 256.1h36L250 167l108.2 89h36L250 131Z")
        ).build()

        // Assigned just above, so this assertion cannot fail; it only narrows the nullable type to
        // ImageVector.
        return icon!!
    }
