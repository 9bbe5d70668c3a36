package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var icon: ImageVector? = null

/**
 * A phone seen from the back: the closed body with the camera near the top.
 */
val PhoneBack: ImageVector
    get() {
        // Built on first read, then reused.
        if (icon != null) return icon!!

        // The camera is cut out of the body (even-odd fill), so the body colour shows around it.
        icon = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).addPath(
            fill = SolidColor(Color.Black),
            pathFillType = androidx.compose.ui.graphics.PathFillType.EvenOdd,
            pathData = addPathNodes(
                "M7 1h10c1.1 0 2 0.9 2 2v18c0 1.1-0.9 2-2 2H7c-1.1 0-2-0.9-2-2V3c0-1.1 0.9-2 2-2z" +
                    "M9.5 3.5a1.5 1.5 0 1 0 0 3a1.5 1.5 0 1 0 0-3z"
            )
        ).build()

        return icon!!
    }
