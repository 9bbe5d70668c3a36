/*
 * Builds a filled vector icon from three SVG path strings on a 160 by 160 viewport and exposes it
 * as an extension property on Icons.Outlined. The getter checks the file-private cache first. Only
 * when the cache is empty does it run ImageVector.Builder, add the paths in order and store the
 * result, so later reads get the same instance.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

val Icons.Outlined.FaceGlyphIcon: ImageVector
    get() {
        // Copied into a local val so the null check can smart-cast it; Kotlin will not smart-cast
        // a mutable top-level var directly.
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }

        // The 160-unit viewport is scaled into 24dp, so each viewport unit draws as 0.15dp; for
        // example, a coordinate of 100 lands at 15dp.
        return ImageVector.Builder(
            viewportWidth = 160f,
            viewportHeight = 160f,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp
        ).apply {
            // Paths are drawn in the order they are added, so this one lies beneath the next two;
            // all three use opaque black fill.
            addPath(
                pathData = addPathNodes("M64.2 12.738c-7.6 2.5-13.4 7-16.6 13-3.4 6.3-4.6 17.4-4.7 43.5 0 21 .6 23.2 7.9 27.5 4.4 2.6 5.2 2.7 17.1 2.5 10.4-.1 15.5-.8 30.5-4 12.7-2.8 17.3-4.2 15.8-4.7-2.9-.9-6-5.3-6.8-9.6-.3-1.9-1-13.6-1.4-26-.8-25-1.6-28.2-8.2-34.9-7.8-7.8-22.5-11.1-33.6-7.3zm22.7 12c3.2 1.6 6.4 4 7.6 5.9 2.1 3.1 4 10 3.1 11-.3.2-3.1-.4-6.3-1.3-4-1.2-9.3-1.8-16.4-1.8-7.1 0-12.4.6-16.4 1.8-3.2.9-6 1.5-6.3 1.2-.9-.9.7-7 2.7-10.3 3.9-6.5 13.9-10.6 23-9.5 1.9.2 6 1.6 9 3zm6.9 18.6 5.4 1.8-.6 9.3c-.8 12.3-2.2 17.5-6 22-4.1 5-14.2 11.5-17.9 11.5-3.7 0-12.7-5.8-17.3-11.3-4.4-5.1-5.5-8.7-6.2-21.3l-.6-10.1 4.9-1.6c7.9-2.5 8.3-2.6 20.9-2.3 7.9.2 13.8.9 17.4 2z"),
                fill = SolidColor(Color(0xFF000000))
            )
            addPath(
                pathData = addPathNodes("M109.9 96.038c-1.9.5-10 3-18 5.4-18.7 5.7-25.3 6.9-34.7 6.3-8.7-.5-12.9-2.2-18.4-7.5l-3.6-3.4-3 2.5c-1.7 1.4-3.8 4.1-4.7 6.1-1.5 3.1-1.5 3.7-.1 7.2 2 4.8 18.4 20.8 25.7 25.1 10.3 6.1 19.1 8.6 29.8 8.6 11.6 0 16.8-1.8 38-13.3 17.7-9.6 25.5-12.7 35.5-14.3l7.7-1.2-2.8-2.4c-6-5-19.2-13.1-26.4-16.2-8.2-3.6-18.6-4.8-25-2.9z"),
                fill = SolidColor(Color(0xFF000000))
            )
            addPath(
                pathData = addPathNodes("M13.2 118.738c-2.9 2-5.2 4.2-5.3 4.7 0 .6 2.1 3.2 4.8 5.7 5.4 5.3 16.6 11.6 26.2 14.7 8 2.5 22.7 5.1 28.9 5h4.6l-7.1-1.9c-13.5-3.5-26.3-11.6-38.9-24.6-4-4.1-7.4-7.4-7.6-7.4-.2.1-2.7 1.8-5.6 3.8z"),
                fill = SolidColor(Color(0xFF000000))
            )
        }.build().also { cachedIcon = it }
    }

/**
 * Null until the property is first read; because it is private to this file, each icon file keeps
 * its own cache.
 */
private var cachedIcon: ImageVector? = null
