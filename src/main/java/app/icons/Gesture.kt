/*
 * Builds a 24dp vector image from one filled path on a 500-unit viewport on first read, caches it
 * in a file-private variable, and returns the cached instance on every read after that.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Stays null until the getter first runs, and only that getter writes it.
 */
private var icon: ImageVector? = null

val Icons.Filled.Gesture: ImageVector
    get() {
        if (icon != null) return icon!!

        // The 500-unit viewport is scaled to the 24dp default size, so one viewport unit is 24/500
        // = 0.048dp, and coordinate 250 in the path string lands at 12dp, the middle of the image.
        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 500f,
            viewportHeight = 500f
        ).addPath(
            fill = SolidColor(Color(0xFFFFFEFE)),
            strokeLineWidth = 1f,
            pathData = addPathNodes(
                "M332.3 121.4a55.5 55.5 0 0 0-55.9-16.3A55.7 55.7 0 0 0 250 122c-7-8-16.2-13.9-26.4-16.8a55.5 55.5 0 0 0-56 16.2 57 57 0 0 0-12.3 46c3.4 20.8 16.2 30 19.1 32.8 3.8 3.7 3.4 4 16.6 14.4 13 10.2 23 18 30 22.4 10.2 6.7 17 11.8 29 14.5 12-2.7 18.8-7.8 29-14.5 7-4.5 17-12.2 29.9-22.4 13.2-10.4 12.9-10.7 16.6-14.4 3-2.8 15.7-12 19.1-32.8.8-4 4.2-27.3-12.3-46Zm-53.2 51a7 7 0 0 1-7 7H257v15.1a7 7 0 0 1-14 0v-15.2h-15.1a7 7 0 0 1 0-14H243v-15.1a7 7 0 0 1 14 0v15.2h15.1a7 7 0 0 1 7 7Zm51.4 224.4 58-58-59.7-58.8a52.3 52.3 0 0 0-10.4-3.7L189.5 287a19.2 19.2 0 0 0 3.8 37l87.1.2a4.8 4.8 0 0 1 2.3 3.9 4.6 4.6 0 0 1-2.3 4l-90.9-.8a28.1 28.1 0 0 1-4.4-52L147 242.3c-13.3-5-27.3.2-32.9 10.5-6.1 11.4.8 23.8 1.2 24.6l74.8 82.8a52.6 52.6 0 0 0 12.2 5.2l101.5 8 5.3 3.4c8 5.6 15.2 12.4 21.4 20Z"
            )
        ).build()

        return icon!!
    }
