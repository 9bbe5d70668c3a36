/*
 * Draws a small filled circle as a badge: a 6 dp Spacer inside 4 dp padding, so it takes 14 dp in
 * all.
 */
package app.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun DotBadge(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Padding comes before size and clip, so the padding stays transparent and only the inner 6 dp
    // is clipped and filled.
    Spacer(
        modifier = modifier
            .padding(4.dp)
            .size(6.dp)
            .clip(CircleShape)
            .background(color, CircleShape),
    )
}
