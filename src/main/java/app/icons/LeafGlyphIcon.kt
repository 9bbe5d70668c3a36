/*
 * Builds a single-path vector icon on a 500 by 500 viewport and exposes it on Icons.Outlined. The
 * first read constructs it with ImageVector.Builder and stores it in the file-private var. Every
 * later read returns that stored object without parsing the path string again.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

val Icons.Outlined.LeafGlyphIcon: ImageVector
    get() {
        // Read once into a local so the value that is checked is the same one returned, and so it
        // smart-casts to non-null.
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }

        // The 500-unit viewport maps onto a 24dp default size, which is 0.048dp per unit, so x =
        // 250 lands at the 12dp centre.
        return ImageVector.Builder(
            viewportWidth = 500f,
            viewportHeight = 500f,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp
        ).apply {
            // The string holds several subpaths, each ended by Z, and addPathNodes parses all of
            // it on every uncached build. The fill is opaque white (ARGB 0xFFFFFFFF), so without a
            // tint it shows only against a darker background. No stroke brush is passed, so only
            // the fill paints.
            addPath(
                pathData = addPathNodes("M137.8 260.5c14.7-2.8 36.6-6.2 44-35H193l4-7.4-13.4-.2c1.3-4.7 2.3-13.1-2.6-15.5-4.7-2.3-12 3-14.7 7.6a22 22 0 0 0-1.9 12.5c.6 4.5 1.2 4.7 5.5 4.3l6.6-.5c-3.5 17.1-17.3 25.5-38.7 33.1-8.8 3.2-8 2.7 0 1.1Zm157.7-11c4.6-3.4 9.7-7.2 14.4-10.3 5-3.5 4-3.4 3.4 1.2-.8 4.5.7 8 2.1 12 14 39.2 27.8 79.3 1.4 109.3-19 25.3-50.7 23.4-57.1-10.2-19.4 31.9-38.2 31.8-54.2 18.2-15.2-13-18.8-35.2-20.3-54.6-12.1 24.8-30.8 49.4-47.3 40.4-23.2-12.5-16.2-56.9 6.8-79.2 5.3-5.2 5.4-4.8 1.3 1.2-11.4 16.7-11.3 35.6 3.7 49.5 5.3 4.9 13 8.7 20.3 3.2 7.6-5.7 9.9-19.1 15.6-33 2.1-9.4 7.4-18.1 14.5-28 8.2-11.4 10.3-11.2 6.2.6C196 299.6 209 338 234 350.3c5.8 3 17.4 8.8 23-10.8-9.7-51.6-13.2-87.4 9.1-92 6.7-1.5 3.6-.3 3 4.6-2.8 19.5 6.5 85.5 18.4 96.7 12 11.1 25.7 10.7 26.8 3.3 4.8-23.5-12-52-21-83.7-3-9.9-6.1-12.9 2.3-19Zm-51.9-85.8c-.1-28.4-9.3-46.4-26-60-2.2-1.8-2.8-1.9-3.2-4.5-2.3 3.3-10 10.7-4.7 13.4 4 2.2 26.6 19.6 31.7 51.5 1.4 8.6 2.3 8 2.2-.4Zm-37.3 36c.6-1.3-3.4-2 1.3-5 15.9-9.9 61.2-33.1 95.9-54l-2.6 8.4c-41.6 22.9-88.9 50.6-94.6 50.6Zm57.9-20.4c1.4-1.5 1.1-1.4 1.1.3.1 1.5.6 3 1.3 4.2 6.4 13.4 12.8 27.2 6 39-4.7 9.7-16 5.7-19.7-3.4-14.2 31.7-31 12.6-26-14.6-3 2.2-4 6.7-5.6 10.6-1.9 2.5-3.2 4-4.2 4a68 68 0 0 1 10.6-18.3c2-2.2 3.1-3 3.6-2.8-2.3 4.9-1.4 9-.9 12.8 2.3 17 17.4 29 21.1 4.1-5.7-18-3.2-23.3.4-25.3 2-1 1.2-.2 1.2 1.6.1 7 5.3 24.3 9.6 27.8 4.4 3.5 8.7 2.8 8.7.1.3-8.6-4.5-18.5-9-29.5-1.7-4-1.3-7.6 1.8-10.6Zm26.3 22a48.6 48.6 0 0 1 23.6 16.3c1.2-8.2 1-16.6 2.1-24.9a16.8 16.8 0 0 0-5.6 13q-9.5-7-20.2-4.5Zm27-49.4c5.3-6.9 11.4-14 17-18.8 7-5.8 5-3.6 4.2 2.8-.7 6 1 10.3 3.9 16.9 37.6 85 46.8 162.4 12.3 230-6.1 11.9-6.9 14.6-3.3 0 20.2-83.1.6-147-30-202.8-7.4-13.6-13.7-15.4-4-28.2Zm-139.2 66.3c.9-2.9 1.2-5.9 1.1-8.9-3.5-1-6.9 1.3-10 5-.9 1-1.4 2.6-.1 3.9 3.3.6 6.3 0 9 0Z"),
                fill = SolidColor(Color(0xFFFFFFFF)),
                strokeLineWidth = 1f
            )
        }.build().also { cachedIcon = it }
    }

/**
 * Holds the built icon after the first access; nothing in this file resets it.
 */
private var cachedIcon: ImageVector? = null
