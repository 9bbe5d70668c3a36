package app.icons

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Decorative icon without a content description, sized and placed by [modifier]; tinted with the
 * current content colour.
 */
@Composable
fun BoxIcon(painter: Painter, modifier: Modifier = Modifier) {
    Icon(painter = painter, contentDescription = null, modifier = modifier)
}

@Composable
fun BoxIcon(imageVector: ImageVector, modifier: Modifier = Modifier) {
    Icon(imageVector = imageVector, contentDescription = null, modifier = modifier)
}
