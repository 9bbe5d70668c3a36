/*
 * Wraps content so text inside uses the given style, and the given color becomes the content color
 * for everything the lambda emits.
 */
package app.backpress

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun ApplyTextStyle(
    color: Color,
    textStyle: TextStyle,
    content: @Composable () -> Unit,
) {
    ProvideTextStyle(textStyle) {
        CompositionLocalProvider(LocalContentColor provides color) {
            content()
        }
    }
}
