package app.compose.components

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Primary container and content colors. The disabled content takes the surrounding content color,
 * so a caller can tint a disabled button (for example with the error color).
 */
@Composable
fun ButtonDefaults.primaryButtonColors(): ButtonColors = buttonColors(
    containerColor = MaterialTheme.colorScheme.primary,
    contentColor = MaterialTheme.colorScheme.onPrimary,
    disabledContentColor = LocalContentColor.current.copy(alpha = 0.38f),
)
