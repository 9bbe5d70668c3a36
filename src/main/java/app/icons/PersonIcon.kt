/*
 * Lazily builds a single-path icon on a 24-unit viewport and stores it in a file-private variable.
 * The string edit and parse below therefore run only on the first call.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var cachedPersonIcon: ImageVector? = null

public fun Icons.Filled.getPersonIcon(): ImageVector {
    cachedPersonIcon?.let { return it }

    val image = ImageVector.Builder(
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // replace swaps the text "9.470" for "9.47" before addPathNodes parses the string. Both
        // spellings give the same number, so the shape is unchanged.
        addPath(
            pathData = addPathNodes("M15.64 16.7c.63-.6 1.37-1.79.79-3.74-.73-2.44-3.5-3.56-4.28-6.1V5.9c.36.03.72-.1 1-.38l.05-.05c-.52.46-1.29.4-1.74-.16a1.5 1.5 0 0 1 .1-1.98c.51-.5 1.28-.46 1.75.06l-.04-.05a1.3 1.3 0 0 0-1.97-.13 1.66 1.66 0 0 0-.12 2.18c.19.23.42.38.67.46v1.03c-.78 2.53-3.55 3.65-4.28 6.09-.58 1.95.16 3.13.8 3.74a13.95 13.95 0 0 0-5.84 2.26A39.87 39.87 0 0 1 12 17.9c3.49 0 6.74.4 9.470 1.07a13.96 13.96 0 0 0-5.83-2.26Z".replace("9.470", "9.47")),
            fill = SolidColor(Color(0xFF000000)),
        )
    }.build()

    cachedPersonIcon = image
    return image
}
