package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Plain placeholder for the excuse info art, which is missing: one solid circle.
 * Cached after the first build; later reads return the same instance.
 */
private var cachedExcuseInfo: ImageVector? = null

val Icons.Filled.ExcuseInfo: ImageVector
    get() {
        cachedExcuseInfo?.let { return it }
        val image = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            addPath(
                pathData = addPathNodes("M12 2a10 10 0 1 0 0 20a10 10 0 1 0 0-20z"),
                fill = SolidColor(Color(0xFF000000)),
            )
        }.build()
        cachedExcuseInfo = image
        return image
    }
