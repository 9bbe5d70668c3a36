/*
 * Builds a 24dp vector image on a 500-unit viewport from three paths that share one fill, once, on
 * the first read of the extension property. The result is cached in a file-private variable, so
 * later reads skip parsing the three path strings. Paths are drawn in the order they are added,
 * though with a single shared brush the order shows only where outlines overlap.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Null means the image has not been built yet; the getter is the only place that assigns it.
 */
private var icon: ImageVector? = null

/**
 * Which same-named extension a call site resolves to depends on its imports. This one applies only
 * where app.icons is imported.
 */
val Icons.Filled.Spa: ImageVector
    get() {
        // An early return keeps the builder from running more than once for as long as the
        // variable holds an image.
        if (icon != null) return icon!!

        // One viewport unit is 24/500 = 0.048dp at the default size, so the centre coordinate 250
        // maps to 12dp. Splitting the shape into three paths lets each take its own brush,
        // although all three currently use the same colour.
        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500f,
            viewportHeight = 500f
        ).addPath(
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
            pathData = addPathNodes(
                "M202.8 207c0-4.4.2-8.5.5-12.4v-.2c2.1-26.2 21.2-62.3 31.2-71-35 6.5-72.1 40-72.1 68.5 10.8 5.6 26 12.3 40.4 15.2Zm93.9-12.6v.2c.3 4 .4 8 .5 12.3v.2c14.8-3.2 30.2-10 40.4-15.2 0-28.4-37-62-72.1-68.4 10 8.6 29 44.7 31.2 71Z"
            )
        ).addPath(
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
            pathData = addPathNodes(
                "M256.6 124.5a10.7 10.7 0 0 0-13.2 0c-11 8.8-32.4 45.6-32.4 83.8a196 196 0 0 0 78 0c0-38.2-21.4-75-32.4-83.9Zm-24 119.7 17.4-13.7 17.4 13.7a18 18 0 0 1 6.7 14.2v44c5.6-.9 11.4-2.2 14.8-3.9v-82.9c-25.6 6-52.3 6-78 0v83.6c2.8 1.1 9.9 2.5 15 3.1l-.1-43.9a18 18 0 0 1 6.8-14.2Zm-64.3-6a18 18 0 0 1 3.6-11.6l9.2-9.1 9.2 13c2.2 3 3.5 8 3.5 13.4v50.5c3 1.3 6 2.3 9 3.1V215s-25.4-5.7-40.4-14.7V282l6 3Zm169.3 43.9v-82c-15 9.1-40.4 14.8-40.4 14.8v82.6c3-.8 6-1.8 9-3.1v-50.5c0-5.4 1.3-10.4 3.5-13.5l9.2-13 9.2 9.2a18 18 0 0 1 3.5 11.6V285c2.1-.8 4.1-1.8 6-3ZM250 115c6.1 0 11-2.4 11-11.8s-4.9-22.4-11-22.4-11 13-11 22.4c0 9.4 4.9 11.8 11 11.8Zm-46.7 207.5v-.1q-.4-6.1-.5-12.8v-2.4c-14.3-4.8-30.2-10.1-40.4-17 0 58 26 96.9 66.7 104.7-10.5-9.4-23.1-37.5-25.8-72.4Zm94-15.3v2.4q-.2 6.7-.6 12.8v.1c-2.7 34.9-15.2 63-25.8 72.4 40.8-7.8 66.8-46.6 66.8-104.6a183.1 183.1 0 0 1-40.5 16.9Z"
            )
        ).addPath(
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
            pathData = addPathNodes(
                "M211 308.3c0 37.7 10.7 68.6 20.9 79 3.6 4.5 18 19.8 18 19.8s15.4-16.4 18.1-19.7c10.3-10.5 21-41.4 21-79.1a160.8 160.8 0 0 1-78 0Z"
            )
        ).build()

        // The variable was assigned just above, so the assertion only narrows the nullable type.
        return icon!!
    }
