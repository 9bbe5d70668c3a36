/*
 * Draws the trailing slot of a reciter row: a fixed-size centered box that shows a check icon only
 * when the reciter is marked selected.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.VectorIcon
import app.quran2.Reciter

class ReciterCheckLambda(private val reciter: Reciter) {
    @Composable
    fun renderReciterCheck() {
        // The box keeps its 24dp size even when it is empty, so selected and unselected rows line
        // up.
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center
        ) {
            if (reciter.selected) {
                VectorIcon(Icons.Default.Check)
            }
        }
    }
}
