/*
 * Builds the outlined icon on first access from one path string and caches it. Later reads of the
 * property skip both the parse and the build.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var cachedPlusBadgeIcon: ImageVector? = null

public val Icons.Outlined.getPlusBadgeIcon: ImageVector
    get() {
        val value = cachedPlusBadgeIcon
        if (value != null) return value

        // The 48-unit viewport is drawn at 24dp, so every path unit is half a dp.
        val result = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 48f,
            viewportHeight = 48f,
        ).apply {

            // After the preceding Z the pen returns to (22, 42), so m14-8 starts the final subpath
            // at (36, 34). That subpath is a plus sign with 4-unit-wide arms spanning x 30–46 and
            // y 18–34.
            addPath(
                pathData = addPathNodes("M22 23Zm0 19-6.4-5.7a188 188 0 0 1-6.1-5.8 42.5 42.5 0 0 1-4.3-4.8c-1-1.5-2-3-2.4-4.3-.5-1.5-.8-3-.8-4.5A10.7 10.7 0 0 1 13 6a11.5 11.5 0 0 1 9 4.3A11.8 11.8 0 0 1 31 6c2.7 0 5 .8 6.8 2.3 1.8 1.5 3 3.4 3.8 5.7h-4.3a6.3 6.3 0 0 0-2.7-3c-1.1-.7-2.3-1-3.6-1-1.7 0-3.2.5-4.4 1.4a16 16 0 0 0-3.5 3.6H21c-1-1.5-2.3-2.7-3.6-3.6A7.4 7.4 0 0 0 13 10a7 7 0 0 0-7 7c0 1 .2 2.2.7 3.3.5 1.1 1.3 2.4 2.5 4A238.8 238.8 0 0 0 22 36.6a231.5 231.5 0 0 1 5.9-5.3 36.6 36.6 0 0 0 1.4 1.5l1 1 .4.4a158.3 158.3 0 0 1-5.8 5.1Zm14-8v-6h-6v-4h6v-6h4v6h6v4h-6v6Zm0 0"),
                fill = SolidColor(Color(0xFF000000))
            )

        }.build()

        cachedPlusBadgeIcon = result
        return result
    }
