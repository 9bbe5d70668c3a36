/*
 * Holds a vector image and draws it through VectorIcon each time content is composed.
 */
package app.ixvonor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.backpress.VectorIcon

class CategoryIconContent(
    private val icon: ImageVector,
) {
    @Composable
    fun content() {
        VectorIcon(icon)
    }
}
