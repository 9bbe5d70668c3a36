/*
 * Provides a 24dp filled icon as an extension property on Icons.Filled and builds it only once. On
 * the first read, the getter parses one SVG path string into path nodes and fills them with a
 * single opaque color. It stores the result in a cache private to this file, so every later read
 * returns that same ImageVector.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

val Icons.Filled.AppsIcon: ImageVector
    get() {
        // The double bang is needed because a mutable top-level var cannot be smart cast after the
        // null check. Nothing ever resets the cache.
        if (cachedVector != null) return cachedVector!!
        // At the default size, each viewport unit maps to 24/500 = 0.048dp, so path coordinate 250
        // lands at 12dp.
        cachedVector = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500.0f,
            viewportHeight = 500.0f
        ).apply {
            // The string contains four subpaths, each closed by Z. Because stroke is null,
            // strokeLineWidth has no visible effect.
            addPath(
                pathData = addPathNodes("M239.4 138.8a28.5 28.5 0 0 0-25.9-26.7 322 322 0 0 0-35.2-.1c-11.8.4-23.6 1.5-35.4 3.1a34.3 34.3 0 0 0-27.8 27.8 338.6 338.6 0 0 0-3.1 35.4 309 309 0 0 0 .2 35.2 28.5 28.5 0 0 0 26.6 25.9 444 444 0 0 0 36.7 1.1c16.2 0 28-.6 36.6-1.4a29.8 29.8 0 0 0 27-27 431 431 0 0 0 1.4-36.6c0-16.2-.4-28-1.2-36.7Zm145.5 4.2a34.3 34.3 0 0 0-27.8-27.8 336.4 336.4 0 0 0-35.4-3.2c-11.7-.6-23.5-.6-35.2.2a28.5 28.5 0 0 0-25.9 26.6 444 444 0 0 0-1.1 36.7c0 16.2.6 28 1.4 36.6a29.8 29.8 0 0 0 27 27c8.6.8 20.4 1.4 36.6 1.4 16.2 0 28-.4 36.7-1.1a28.5 28.5 0 0 0 26.6-25.9c.7-11.7.8-23.5.2-35.2-.4-11.8-1.5-23.6-3.1-35.3ZM239 287.9a29.8 29.8 0 0 0-27-27c-8.6-.8-20.4-1.3-36.6-1.4-16.2 0-28 .5-36.7 1.2a28.5 28.5 0 0 0-26.6 25.8 319 319 0 0 0-.2 35.3c.4 11.8 1.5 23.6 3.2 35.3a34.3 34.3 0 0 0 27.8 27.8 333 333 0 0 0 35.3 3.1c11.7.6 23.5.5 35.2-.2a28.5 28.5 0 0 0 25.8-26.6c.8-8.6 1.3-20.5 1.2-36.7 0-16.2-.6-28-1.4-36.6Zm148.8-1.4a28.5 28.5 0 0 0-26.7-25.9 439 439 0 0 0-36.6-1.1c-16.2 0-28 .6-36.7 1.4a29.8 29.8 0 0 0-27 27c-.8 8.6-1.3 20.4-1.4 36.6 0 16.2.5 28 1.2 36.7a28.5 28.5 0 0 0 25.8 26.6c11.8.7 23.5.8 35.3.2a330 330 0 0 0 35.3-3.2 34.3 34.3 0 0 0 27.8-27.8c1.7-11.7 2.7-23.5 3.1-35.3.6-11.7.6-23.5-.1-35.2Z"),
                fill = SolidColor(Color(0xFFFFFEFE)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f
            )
        }.build()
        return cachedVector!!
    }

/**
 * This cache is private to the file, so it does not clash with the caches of the same name in the
 * other icon files.
 */
private var cachedVector: ImageVector? = null
