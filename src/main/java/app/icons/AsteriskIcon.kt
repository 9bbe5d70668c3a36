/*
 * Builds a single-path vector image once and keeps it in a file-private variable. Every call after
 * the first returns that same ImageVector instead of parsing the path string again.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Null until the first call to getAsteriskIcon. It is set once after the build and never cleared.
 */
private var cachedAsteriskIcon: ImageVector? = null

public fun Icons.Outlined.getAsteriskIcon(): ImageVector {
    cachedAsteriskIcon?.let { return it }

    // The 500-unit viewport is scaled onto 24dp, so one path unit draws as 0.048dp at the default
    // size.
    val image = ImageVector.Builder(
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 500f,
        viewportHeight = 500f,
    ).apply {
        addPath(
            pathData = addPathNodes("m382.4 115.8-.3-.2C368 102 339.6 126 339.6 126l-51.4 40.5-54.2-9.6c7.8-11.3 10.2-22.5 5-27.7-6.8-6.8-23.7-.8-37.7 13.2a72.5 72.5 0 0 0-6.6 7.6l-41.6-7.4-27.7 23.6 113 51.8-72.4 87.5-45.1-8.5-11.5 11.4 80.2 80.1 11.4-11.4-8.4-45 87.4-72.4 51.8 112.9 23.6-27.7-7.4-41.6c2.7-2 5.2-4.2 7.6-6.6 14-14 20-31 13.2-37.7-5.2-5.2-16.4-2.8-27.8 5l-9.6-54.1 40.6-51.5s24-28.4 10.4-42.6Z"),
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
        )
    }.build()

    // The cache is assigned only after build() returns, so an exception while parsing or building
    // leaves it null and the next call tries again.
    cachedAsteriskIcon = image
    return image
}
