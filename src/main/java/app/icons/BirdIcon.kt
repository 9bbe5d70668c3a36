/*
 * Defines a 24dp filled icon on Icons.Filled, built from a single SVG path string within a
 * 500-unit viewport. The getter builds the ImageVector the first time it is read and keeps it in a
 * cache private to this file. Every later access reuses that object instead of parsing the path
 * data again.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

val Icons.Filled.BirdIcon: ImageVector
    get() {
        // Once the cache is filled it is never cleared. The `!!` is required because a top-level
        // var cannot be smart cast.
        if (cachedVector != null) return cachedVector!!
        // A 500-unit viewport drawn at 24dp scales each unit to 0.048dp. For example, x = 338.7
        // maps to about 16.3dp.
        cachedVector = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500.0f,
            viewportHeight = 500.0f
        ).apply {
            // The path begins with a lowercase m. Because it is the first command, it is measured
            // from the origin, so drawing starts at 338.7,394.8. The string holds one subpath,
            // closed by the final Z. It is filled only, since stroke is null.
            addPath(
                pathData = addPathNodes("m338.7 394.8-84.8 2-79.3-7.2a1.3 1.3 0 0 1-.7-2.3c3.7-3 11.5-8.9 19.2-11.3 0 0 2.5-2.5-3.8-3.6 0 0-2.5-6.9 4.2-5.7 0 0 4-4-3.3-8.3-7.3-4.3-2.4-19.5-2.4-19.5s-5.8-7.3-2-12.2c0 0 1.3-2-2.3-3.6-3.6-1.6.3-10 1-12 .8-1.8 1.3-6.3-1-8.8a2.6 2.6 0 0 1-.6-2.4 2 2 0 0 1 2.6-1.7s1.5-2.3-1.6-4.2c-3.2-1.8-.3-5.4-.3-5.4A47 47 0 0 1 176 259l2.5-28.2c4.3-22.1 11.4-41 26.1-51a2.4 2.4 0 0 0 1-2.4c-.3-2.5-.7-7.2 2-8.5 0 0 3.8-15.2 2-18.7-2-3.4-.2-5.6-4.3-12.6-4.2-7 .5-13.9.5-13.9s13.8-15.5 26.3-20.1a7 7 0 0 1 5.7.4 88.1 88.1 0 0 1 22.9 17.7c3.7 3.6 4.9 12.5 6.2 21.5-2.4 2.4 1 8.5 3.8 14.2 0 0 1.7 3.2-3.4 2.8 0 0-.6 2.8.3 4.7.9 1.9-4.8 2.4-4.8 2.4l-.7 1 1.7 2.1a1.7 1.7 0 0 1-.3 2.5l-1.3.9s3.4 7.9-2.1 8.3c-5.6.3-15-2-15-2s-1.3.7.5 3.2a42 42 0 0 1 3.4 16.7c-.2 9.5-1.6 25.1 10 26.5a2 2 0 0 1 1.6 1.8l.2 4.6a2 2 0 0 0 1.9 2h2a2.6 2.6 0 0 1 2.3 1.7l.2.4 16.6-16.3.5-5.5c.2-1.7.9-3.4 2-4.8 3.7-4.8 12.4-16 12.5-16.4 0-.4 6.7-3.2 1.5 9.4l-1.1 2c-.9 1.4-2 4 4.4 1.5 6-2.5 8.6-17.9 8.6-17.9s.6-3.1 2.4-2.5a2 2 0 0 1 1.4 2.2c-.2 2.8-.6 5.7-1.3 8.5 0 0 1.8-4.2 4-8.6l.7-.6c1.4-1.7 4.8-1.7 3.7 1.6-1 3.2-3 5.8-4.6 10.8-1 3.1-2.4 6.1-4 9a14 14 0 0 0-1.4 4 9.3 9.3 0 0 1-3.8 6 63.2 63.2 0 0 1-14.4 7.7s4 11.2 4 14.3c.3 4.7 1.4 9.4 3.2 13.7a48 48 0 0 1 3.4 17c-1 5-9.6 2.5-9.6 2.5s-3 9.3-6.6 11.1c-3.8 1.9-9.4-7.5-9.4-7.5s-6.9 6.1-13.6 7.4c0 0-4 .5 4.8 10.8a16 16 0 0 1 3.1 5.4 24.6 24.6 0 0 0 14.4 15.5 702 702 0 0 1 43 19.6 58.8 58.8 0 0 1 21 28.7L358 376c6.3 11.3-3.3 16.3-19.3 18.7Z"),
                fill = SolidColor(Color(0xFFFFFEFE)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f
            )
        }.build()
        return cachedVector!!
    }

/**
 * Being file-private, this cache is separate from the caches of the same name in the other icon
 * files.
 */
private var cachedVector: ImageVector? = null
