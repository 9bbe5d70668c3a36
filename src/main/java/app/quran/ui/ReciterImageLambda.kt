/*
 * Shows the reciter's photo, loaded by its id at the 1X image size, in the leading slot of a
 * reciter row.
 */
package app.quran.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.backpress.loadSizedImage
import app.quran2.Reciter
import alredor.core.ImageSize

class ReciterImageLambda(private val reciter: Reciter) {
    @Composable
    fun renderReciterImage() {
        loadSizedImage(
            id = reciter.photo,
            size = ImageSize.Size1X,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
        )
    }
}
