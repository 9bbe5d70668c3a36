/*
 * Builds a 24 by 24 vector icon from explicit path commands instead of a parsed SVG string. The
 * result is cached in the file-private var, so the builder runs only when that cache is empty.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.dp

val Icons.Outlined.ReplyIcon: ImageVector
    get() {
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }
        return ImageVector.Builder(
            name = "Outlined.Reply",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // With stroke set to null, the shape is rendered by its black fill alone under the
            // NonZero fill rule.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Traced: the path starts at (14,9) and goes up to (14,5). Relative steps then
                // reach (21,12) and (14,19), and the path drops to (14,14.9). The two curves end
                // at (3,20) and then back at (14,9), where close() joins the shape.
                moveTo(14.0f, 9.0f)
                verticalLineTo(5.0f)
                lineToRelative(7.0f, 7.0f)
                lineToRelative(-7.0f, 7.0f)
                verticalLineToRelative(-4.1f)
                curveToRelative(-5.0f, 0.0f, -8.5f, 1.6f, -11.0f, 5.1f)
                curveToRelative(1.0f, -5.0f, 4.0f, -10.0f, 11.0f, -11.0f)
                close()
            }
        }.build().also { cachedIcon = it }
    }
/**
 * Private to this file, so it does not clash with the cachedIcon vars of the same name in the
 * other icon files.
 */
private var cachedIcon: ImageVector? = null
