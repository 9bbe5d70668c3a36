package app.backpress

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.luminance

/**
 * A scheme counts as light when its background is closer to white than to black.
 */
fun isColorLight(colorScheme: ColorScheme): Boolean = colorScheme.background.luminance() > 0.5f
