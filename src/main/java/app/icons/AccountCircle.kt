/*
 * Builds a 24dp vector image from two paths on a 24-unit viewport the first time the extension
 * property is read, then keeps it in a file-private variable so every later read returns that same
 * instance. The first path gets a stroke brush and no fill, and the second is filled and drawn
 * over it.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Null until the first read. Being file-private, it cannot clash with the same-named cache
 * variables in the other icon files.
 */
private var icon: ImageVector? = null

val Icons.Filled.AccountCircle: ImageVector
    get() {
        // A mutable top-level property cannot be smart-cast, so the non-null assertion is still
        // needed after the check.
        if (icon != null) return icon!!

        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).addPath(
            stroke = SolidColor(Color(0xFF37AEE2)),
            pathData = addPathNodes(
                "M12 2.402a9.46 9.46 0 0 0-6.723 2.813C3.496 7.012 2.492 9.457 2.492 12s1.004 4.988 2.785 6.785A9.46 9.46 0 0 0 12 21.598a9.46 9.46 0 0 0 6.723-2.812c1.781-1.797 2.785-4.242 2.785-6.785s-1.004-4.988-2.785-6.785A9.46 9.46 0 0 0 12 2.402zm0 0"
            )
        ).addPath(
            fill = SolidColor(Color(0xFFFFFFFF)),
            pathData = addPathNodes(
                "M6.031 12.469c1.113-.617 2.355-1.133 3.512-1.652l6.02-2.461c.395-.133 1.102-.262 1.172.328-.039.832-.195 1.66-.301 2.488l-.895 5.453c-.105.605-.855.918-1.336.531l-3.457-2.371c-.371-.383-.027-.934.309-1.207l2.859-2.742c.242-.594-.477-.094-.715.059l-3.941 2.664c-.699.387-1.516.055-2.219-.16-.629-.266-1.547-.527-1.008-.93zm0 0"
            )
        ).build()

        return icon!!
    }
