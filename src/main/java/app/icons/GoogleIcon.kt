/*
 * Lazily builds a four-colour filled icon on a 24-unit viewport and caches it in a file-private
 * variable. Each closed shape gets its own fresh PathBuilder and fill, so no commands carry over
 * between shapes. Later shapes paint over earlier ones wherever they overlap.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

private var cachedGoogleIcon: ImageVector? = null

public val Icons.Filled.GoogleIcon: ImageVector
    get() {
        val value = cachedGoogleIcon
        if (value != null) return value

        // Viewport and default size are both 24, so path coordinates map one-to-one onto dp.
        val result = ImageVector.Builder(
            name = "Filled.Google",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false
        ).apply {

            addPath(
                pathData = PathBuilder().apply {
                    // Traces the right side from x 22.073, then an arm between y 10.32 and y
                    // 14.108 that reaches left to x 12.219.
                    moveTo(22.073f, 12.227f)
                    curveTo(22.073f, 11.563f, 22.012f, 10.933f, 21.91f, 10.32f)
                    lineTo(12.219f, 10.32f)
                    lineTo(12.219f, 14.108f)
                    lineTo(17.767f, 14.108f)
                    curveTo(17.518f, 15.352f, 16.79f, 16.402f, 15.71f, 17.116f)
                    lineTo(15.71f, 19.636f)
                    lineTo(19.02f, 19.636f)
                    curveTo(20.957f, 17.88f, 22.073f, 15.293f, 22.073f, 12.227f)
                    close()
                }.nodes,
                fill = SolidColor(Color(0xFF4285F4))
            )

            addPath(
                pathData = PathBuilder().apply {
                    // Shares the points (15.71, 17.116) and (19.02, 19.636) with the first shape,
                    // and (6.447, 13.924) and (3.034, 16.519) with the third.
                    moveTo(12.219f, 22.08f)
                    curveTo(14.998f, 22.08f, 17.322f, 21.173f, 19.02f, 19.636f)
                    lineTo(15.71f, 17.116f)
                    curveTo(14.783f, 17.72f, 13.607f, 18.09f, 12.219f, 18.09f)
                    curveTo(9.534f, 18.09f, 7.261f, 16.318f, 6.447f, 13.924f)
                    lineTo(3.034f, 13.924f)
                    lineTo(3.034f, 16.519f)
                    curveTo(4.723f, 19.812f, 8.197f, 22.08f, 12.219f, 22.08f)
                    close()
                }.nodes,
                fill = SolidColor(Color(0xFF34A853))
            )

            addPath(
                pathData = PathBuilder().apply {
                    // Lies between x 1.927 and x 6.447. Its ends at y 7.481 and y 16.519 average
                    // to 12, which is where the curves reach x 1.927.
                    moveTo(6.447f, 13.924f)
                    curveTo(6.232f, 13.319f, 6.122f, 12.672f, 6.122f, 12f)
                    curveTo(6.122f, 11.328f, 6.242f, 10.681f, 6.447f, 10.076f)
                    lineTo(6.447f, 7.481f)
                    lineTo(3.034f, 7.481f)
                    curveTo(2.33f, 8.842f, 1.927f, 10.37f, 1.927f, 12f)
                    curveTo(1.927f, 13.63f, 2.33f, 15.158f, 3.034f, 16.519f)
                    close()
                }.nodes,
                fill = SolidColor(Color(0xFFFBBC05))
            )

            addPath(
                pathData = PathBuilder().apply {
                    // Starts and ends at (12.219, 5.91), the same x as the first shape's arm, and
                    // meets the third shape at (3.034, 7.481) and (6.447, 10.076).
                    moveTo(12.219f, 5.91f)
                    curveTo(13.736f, 5.91f, 15.091f, 6.422f, 16.163f, 7.422f)
                    lineTo(19.096f, 4.549f)
                    curveTo(17.322f, 2.92f, 14.998f, 1.92f, 12.219f, 1.92f)
                    curveTo(8.197f, 1.92f, 4.723f, 4.188f, 3.034f, 7.481f)
                    lineTo(6.447f, 10.076f)
                    curveTo(7.261f, 7.682f, 9.534f, 5.91f, 12.219f, 5.91f)
                    close()
                }.nodes,
                fill = SolidColor(Color(0xFFEA4335))
            )
        }.build()

        // The cache is stored only after the build completes, so a failure while building leaves
        // it null and the next access tries again.
        cachedGoogleIcon = result
        return result
    }
