/*
 * Builds a 24dp vector image on a 300-unit viewport from one path that is both filled and stroked,
 * and caches it in a file-private variable on first read.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var icon: ImageVector? = null

/**
 * An extension property on Icons.Filled, so a call site gets this version only when it imports it
 * from this package.
 */
val Icons.Filled.Settings: ImageVector
    get() {
        if (icon != null) return icon!!

        // The stroke is 2 viewport units wide, which at the default size is 2 × 24 / 300 = 0.16dp.
        // Fill and stroke share one colour, so the stroke slightly widens the filled shape. The
        // trailing comma after viewportHeight is allowed by Kotlin.
        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 300f,
            viewportHeight = 300f,
        ).addPath(
            fill = SolidColor(Color(0xFF000000)),
            stroke = SolidColor(Color(0xFF000000)),
            strokeLineWidth = 2f,
            pathData = addPathNodes(
                "m275 156.3 6.1-6.2-38.6-38.6.3-54.1h-54.5l-32.1-32.1.1-.2-6.2-6.2-38.6 38.5-54.2-.2v54.4L25 144l-6.1 6 38.4 38.5v54.3h54.3l32 32 6.3 6.4 38.5-38.5 54.3.2v-54.6l32-32 .2.1zm-41.1-90.1v36.6l-17-17h-40.4L157 66.2h77zm-5.4 83.8-23 23v32.6h-32.6l-23 23-23-23H94.3V173l-23-23 23-23V94.4H127l23-23 23 23h32.6V127l23 23zM150 31.4l26 26h-24.3l-28.4 28.4H95.7L150 31.4zM66.2 66h36.7L85.7 83.3v40.1l-19.5 19.5V66zm-35 83.9 26.2-26v24.4l28.3 28.3v27.7l-54.4-54.4zm34.7 84v-37l17.3 17.4h40.1l19.6 19.6H66zm84 34.8-26-26H148l28.4-28.4h27.9l-54.5 54.4zm84-34.7H197l17-17.1v-40.3L234 157v77zm8.8-58v-24l-28.5-28.6V95.6l54.4 54.4-26 26"
            )
        ).build()

        // Built and stored just above, so the assertion cannot throw here.
        return icon!!
    }
