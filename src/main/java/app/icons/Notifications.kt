/*
 * Builds a 24dp vector image from a single filled path on a 500-unit viewport when the property is
 * first read, and stores it in a file-private variable that serves every later read.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var icon: ImageVector? = null

val Icons.Filled.Notifications: ImageVector
    get() {
        // Checked before building so the path string is parsed only once. A mutable property
        // cannot be smart-cast, hence the assertion.
        if (icon != null) return icon!!

        // All the shape's sub-outlines sit in one path string and share a single fill, so they
        // cannot be coloured separately without splitting the string into more paths.
        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500f,
            viewportHeight = 500f
        ).addPath(
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
            pathData = addPathNodes(
                "M358 338.5h-14.3V197a93.8 93.8 0 0 0-187.4 0v141.6H142a6.4 6.4 0 0 0-6.4 6.4v45.6a6.4 6.4 0 0 0 6.4 6.3h215.8a6.4 6.4 0 0 0 6.4-6.3v-45.6a6.4 6.4 0 0 0-6.4-6.4Zm-52.3-141.2 5.4 11 12.2 1.7a3 3 0 0 1 1.6 5l-8.8 8.6 2 12.1a3 3 0 0 1-4.2 3.1l-10.8-5.7-11 5.7a3 3 0 0 1-4.3-3.1l2.2-12-8.8-8.7a3 3 0 0 1 1.6-5l12.2-1.7 5.4-11a3 3 0 0 1 5.3 0Zm-60.8-46.6a66.4 66.4 0 0 1 56.6 31.4 3 3 0 0 1-4.8 3.5 49.6 49.6 0 1 0 0 63.6 3 3 0 0 1 4.8 3.5 66.7 66.7 0 1 1-56.7-102Zm113.5 239.8-.1.3-.4.2H142.1c-.2 0-.3 0-.4-.2l-.1-.3v-45.6l.1-.3.4-.2h215.8c.2 0 .3 0 .4.2l.1.3Z"
            )
        ).build()

        return icon!!
    }
