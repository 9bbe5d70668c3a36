/*
 * Exposes a three-path vector icon on Icons.Outlined, drawn on a 500-unit viewport and shown at
 * 24dp. On the first read the getter runs each SVG path string through addPathNodes into
 * ImageVector.Builder. It then caches the built vector in the file-private var, and every later
 * read returns that object directly.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

val Icons.Outlined.PeopleGlyphIcon: ImageVector
    get() {
        // The local copy lets the non-null check smart-cast; a mutable top-level var cannot be
        // smart-cast in place.
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }

        // 24dp over 500 units gives 0.048dp per unit, so a point at (250, 250) renders at the 12dp
        // centre.
        return ImageVector.Builder(
            viewportWidth = 500f,
            viewportHeight = 500f,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp
        ).apply {
            // All three paths use the same opaque, nearly white ARGB fill, 0xFFFFFEFE, so where
            // they overlap the stacking order makes no visible difference. Only a fill brush is
            // given and no stroke brush.
            addPath(
                pathData = addPathNodes("M188.2 112.1a33.4 33.4 0 1 0-.2 66.8 33.4 33.4 0 0 0 .2-66.8ZM207 387.9Zm-37.9 0ZM312 112.1a33.4 33.4 0 1 0-.2 66.8 33.4 33.4 0 0 0 .2-66.8Zm18.9 275.8Zm-37.9 0Zm-68.3-149a25.6 25.6 0 1 0 50.7 6.8 25.6 25.6 0 0 0-50.7-6.8Z"),
                fill = SolidColor(Color(0xFFFFFEFE)),
                strokeLineWidth = 1f
            )
            addPath(
                pathData = addPathNodes("M301.9 250.6a11.4 11.4 0 0 0-16 0l-17.8 18a25.6 25.6 0 0 1-36.2 0l-17.7-17.8a11.2 11.2 0 0 0-15.6-.4c-4.6 4.3-5.3 11.5-.8 16l25.4 26v84.2c0 6.2 6 11.4 12.3 11.3 6-.1 11.7-5 11.7-11v-34c0-1.9.7-3.4 2.6-3.4 1.8 0 2.5 1.5 2.5 3.4v33.7c0 6.2 6 11.4 12.2 11.3 6-.1 11.8-5 11.8-11v-84.5l25.7-26a11.1 11.1 0 0 0-.1-15.8Z"),
                fill = SolidColor(Color(0xFFFFFEFE)),
                strokeLineWidth = 1f
            )
            // Added last, so it is drawn above the two earlier paths.
            addPath(
                pathData = addPathNodes("m215.8 295.4-23.3-24a17.4 17.4 0 0 1-5-12.5 19.4 19.4 0 0 1 6-13.8c3.4-3.2 8-5 12.6-5 4 0 7.8 1.3 11 3.6v-1.4a29.8 29.8 0 0 1 4.7-16.7v-1l.3.4a32.8 32.8 0 0 1 25.4-15.5l-17.2-17.2a29.8 29.8 0 0 0-21.1-8.7h-42a30 30 0 0 0-21.2 8.7l-30.2 30c-5.6 5.7-5.6 15.2 0 20.3a14.2 14.2 0 0 0 20.6.2l18.5-18.3v149a14.3 14.3 0 1 0 28.7 0v-77.2a4.6 4.6 0 0 1 9.2 0v77.1a14.5 14.5 0 0 0 24.6 10.4c-1-2.3-1.6-4.7-1.5-7.2Zm168.4-73-30.3-30.1a29.9 29.9 0 0 0-21-8.7h-42a30 30 0 0 0-21.2 8.8l-17.2 17A33 33 0 0 1 278 225l.5-.5-.2 1c3 5.1 4.6 11 4.6 16.9v1.4a18.6 18.6 0 0 1 24.4 27.8l-23.6 24v81.4c0 2.2-.4 4.5-1.3 6.6a14.4 14.4 0 0 0 24.9-10v-54.8h9.2v54.7a14.3 14.3 0 1 0 28.6 0v-54.6H363l-17.8-94.3 18.5 18.3a14.2 14.2 0 0 0 20.5-.2c5.7-5 5.6-14.6 0-20.3Z"),
                fill = SolidColor(Color(0xFFFFFEFE)),
                strokeLineWidth = 1f
            )
        }.build().also { cachedIcon = it }
    }

/**
 * Starts null and is set by the getter's also block after the first build.
 */
private var cachedIcon: ImageVector? = null
