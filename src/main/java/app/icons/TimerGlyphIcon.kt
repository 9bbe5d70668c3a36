/*
 * Builds a two-path vector icon on Icons.Outlined from SVG path data on a 500-unit viewport. The
 * built ImageVector is cached in the file-private var, so repeated reads return one object.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

val Icons.Outlined.TimerGlyphIcon: ImageVector
    get() {
        // Kept in a local val so that the non-null return can smart-cast.
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }

        // The 500-unit viewport shown at 24dp scales each unit to 0.048dp.
        return ImageVector.Builder(
            viewportWidth = 500f,
            viewportHeight = 500f,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp
        ).apply {
            addPath(
                pathData = addPathNodes("M385.9 312.2a15.1 15.1 0 0 0-16.7-6.4c-85 23.5-175.2-41.2-179.5-129.5-1-15.3.5-30.8 4.4-45.7a15.5 15.5 0 0 0-24.5-15.8c-113.3 90-49.4 272.8 95 273.7A153.3 153.3 0 0 0 385 330.3a15.3 15.3 0 0 0 .8-18Z"),
                fill = SolidColor(Color(0xFFFFFEFE)),
                strokeLineWidth = 1f
            )
            // Drawn after the first path in the same opaque, near-white fill, so where the two
            // overlap they cannot be told apart.
            addPath(
                pathData = addPathNodes("M301.6 152.5a52.2 52.2 0 1 0 0 104.5 52.2 52.2 0 0 0 0-104.5Zm-.2 94a42.2 42.2 0 1 1 0-84.4 42.2 42.2 0 0 1 0 84.3ZM296.6 140v-14.6a5 5 0 0 1 9.9 0V140a5 5 0 0 1-9.9 0m69.3 59.4h14.6a5 5 0 0 1 0 9.9H366a5 5 0 0 1 0-10m-143.3 0h14.6a5 5 0 0 1 0 9.9h-14.6a5 5 0 0 1 0-10m26.6-54.2 10.4 10.4a5 5 0 0 1-7 7L242.2 152a5 5 0 0 1 7-7m111.7 7-10.4 10.4a5 5 0 0 1-7-7L354 145a5 5 0 0 1 7 7M306.3 268.8v14.6a5 5 0 0 1-9.9 0v-14.6a5 5 0 0 1 10 0m-64.4-12 10.4-10.4a5 5 0 0 1 7 7L249 263.8a5 5 0 0 1-7-7m111.7 7-10.3-10.4a5 5 0 0 1 7-7l10.3 10.4a5 5 0 0 1-7 7"),
                fill = SolidColor(Color(0xFFFFFEFE)),
                strokeLineWidth = 1f
            )
        }.build().also { cachedIcon = it }
    }

/**
 * Null until the first access stores the built icon.
 */
private var cachedIcon: ImageVector? = null
