package app.backpress

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Decorative icon without a content description; tint defaults to the current content colour.
 */
@Composable
fun AppIcon(imageVector: ImageVector, tint: Color = LocalContentColor.current) {
    Icon(imageVector = imageVector, contentDescription = null, tint = tint)
}
