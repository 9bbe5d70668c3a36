/*
 * Defines a 24dp filled icon on Icons.Filled whose single SVG path is both filled and stroked in
 * black. The shape is parsed once into an ImageVector and then held in a file-private cache. Later
 * reads return the cached object without parsing again.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

val Icons.Filled.PetIcon: ImageVector
    get() {
        // The `!!` is required because the cache is a mutable top-level var, which cannot be smart
        // cast after the null check. It is never reset.
        if (cachedVector != null) return cachedVector!!
        // Here the viewport matches the default size, 24 by 24. One path unit equals exactly 1dp,
        // so a coordinate like 20.96 sits at 20.96dp.
        cachedVector = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // The leading M is absolute, so drawing starts at 20.96,14.62. No fillAlpha is passed,
            // so the builder's default alpha applies.
            addPath(
                pathData = addPathNodes("M20.96 14.62c-.12-.66-.55-3.48-.59-5.06 0-.67-.15-1.1-.48-1.3-.24-.14-.56-.12-.87.06-.2.12-.37.3-.5.6l-.09-.13-.34-.57c-.27-.43-.55-.88-.85-1.3a7.63 7.63 0 0 0-1.3-1.62c-.37-.3-.78-.37-1.12-.22a.8.8 0 0 0-.34.3l-.05-.02a1.18 1.18 0 0 0-1.1.09.9.9 0 0 0-.36.78c-.16.09-.37.24-.52.5-.2.32-.23.73-.13 1.2-.14.14-.25.3-.32.47a1.4 1.4 0 0 0-.32-.46c.1-.48.06-.9-.13-1.21a1.28 1.28 0 0 0-.52-.5.9.9 0 0 0-.35-.78c-.3-.2-.73-.24-1.1-.1l-.06.03a.8.8 0 0 0-.34-.3c-.34-.15-.75-.08-1.13.2a7.63 7.63 0 0 0-1.3 1.63c-.3.43-.57.88-.84 1.32l-.34.56-.08.07a1.3 1.3 0 0 0-.5-.6c-.32-.18-.64-.21-.88-.05-.33.18-.5.62-.48 1.3a46.1 46.1 0 0 1-.6 5.05c-.05.4-.03.77.1 1.14a20.2 20.2 0 0 0 1.83 3.13l.44-.3c-.94-1.4-1.6-2.52-1.78-3-.1-.3-.12-.58-.06-.9.1-.65.55-3.51.59-5.12 0-.67.16-.82.22-.85.1-.07.3.03.35.05.18.1.33.37.46.78.38 1.4.47 2.9.37 4.36.8-.16 1.6.42 2.1.98-.43-.54-1.17-1.2-1.93-1.16a13.35 13.35 0 0 0-.07-4.1l.1-.15.26-.4.35-.57c.26-.43.54-.88.83-1.3l.1-.16c.34-.47.79-1.12 1.07-1.33.22-.17.43-.23.59-.16.1.05.24.2.08.92C8.7 8 7.76 9.4 6.94 10.75 7.9 9.46 9.49 7.69 9.6 5.97c.02-.02.09-.09.18-.12.21-.09.46-.08.6.02.1.07.15.18.14.34l-.02.15a17.77 17.77 0 0 1-1.75 4.45c.8-1.3 1.56-2.67 2.02-4.13.19.09.62.39.38 1.29-.3 1.14-.75 2.24-1.23 3.3.54-.93 1.05-1.9 1.45-2.910.27.29.3.77.3.8.03.47-.1 1.56-1.23 3.57-.33.6-.08 1.06.17 1.5.17.31.36.66.42 1.13.11.82-.32 2.2-1.06 3.36l.45.28c.8-1.28 1.26-2.77 1.13-3.7-.08-.57-.3-.98-.5-1.32-.24-.45-.34-.67-.15-1 .6-1.07.93-1.9 1.1-2.54.19.63.52 1.47 1.12 2.55.19.32.09.54-.16 1-.18.33-.41.74-.5 1.3-.11.9.34 2.4 1.14 3.7l.45-.3c-.74-1.19-1.17-2.56-1.06-3.38.06-.47.25-.82.43-1.13.24-.45.49-.9.16-1.5-1.12-2-1.26-3.1-1.24-3.58 0-.03.05-.5.3-.8.4 1 .9 1.98 1.47 2.92-.5-1.07-.93-2.17-1.24-3.3-.24-.9.2-1.2.38-1.3a18.57 18.57 0 0 0 2.02 4.13A23.43 23.43 0 0 1 13.5 6.2c-.02-.16.04-.27.14-.34.14-.1.39-.1.6-.02.1.03.16.1.18.12.1 1.72 1.7 3.5 2.64 4.78-.86-1.42-2.18-3.2-2.18-4.95 0-.1.08-.2.17-.25.16-.07.37 0 .59.16.28.2.73.86 1.06 1.33l.12.17A30.04 30.04 0 0 1 18 9.07l.25.4.1.16.02.03a13.34 13.34 0 0 0-.08 4.07c-.8-.05-1.5.62-1.98 1.16.52-.56 1.3-1.14 2.1-.98-.09-1.45 0-2.95.38-4.36.13-.4.28-.67.46-.77.05-.03.24-.13.35-.06.06.03.23.18.22.84v.01c.04 1.61.48 4.47.6 5.14.05.3.02.6-.07.88-.17.43-.84 1.6-1.78 3l.44.3a19.9 19.9 0 0 0 1.83-3.18c.13-.37.15-.74.1-1.14Zm0 0"),
                fill = SolidColor(Color.Black),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 0.6f
            )
        }.build()
        return cachedVector!!
    }

/**
 * This cache is private to the file, so the identically named caches in other icon files stay
 * separate.
 */
private var cachedVector: ImageVector? = null
