/*
 * Composable wrapper that shows a fixed label string as plain Text.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class LabelText(
    private val label: String,
) {
    @Composable
    fun renderLabelText() {
            Text(label)
    }
}
