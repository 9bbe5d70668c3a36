/*
 * Builds the default scrollbar style with fixed sizes and a 300 ms hover duration.
 */
package app.backpress

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

abstract class ScrollbarDefaults {
    companion object {
        /**
         * Composable because it reads MaterialTheme.colorScheme, using onSurface at 0.2 alpha
         * unhovered and 0.6 hovered.
         */
        @Composable
        fun defaultColors(): ScrollbarStyle = ScrollbarStyle(
            minimalHeight = 24.dp,
            thickness = 16.dp,
            shape = RoundedCornerShape(4.dp),
            hoverDurationMillis = 300,
            unhoverColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f),
            hoverColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
    }
}
