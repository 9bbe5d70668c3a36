/*
 * Draws the leading badge of a download row: the surah number in small label type, centered over a
 * 48 dp outlined circle.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.VectorImage
import androidx.compose.material.icons.outlined.Circle
import app.quran2.AudioDownload

internal class IndexLabelComposable(private val download: AudioDownload) {
    @Composable
    fun composeIndexLabel() {
        // Children of a Box stack in order, so the text is drawn on top of the circle and both are
        // centered.
        Box(
            contentAlignment = Alignment.Center
        ) {
            VectorImage(
                imageVector = Icons.Outlined.Circle,
                modifier = Modifier.size(48.dp),
            )

            Text(
                text = download.surahNumber.toString(),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
