/*
 * Draws a NavBackButton wired so that a click runs the onClear callback.
 */
package app.addplace.ui

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton

internal class ClearSearchButtonSlot(
    private val onClear: () -> Unit,
) {
    @Composable
    fun renderClearIcon() {
        NavBackButton(onClick = onClear)
    }
}
