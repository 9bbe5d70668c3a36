/*
 * Picks the leading icon for a Reciter2 entry by its runtime type. A QuranText gets a built-in
 * book vector and a QuranMushaf gets its cover image, both 48 dp square. Any other subtype draws
 * nothing.
 */
package app.quran.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.backpress.VectorImage
import app.backpress.loadImage
import androidx.compose.material.icons.automirrored.filled.MenuBook
import app.quran.loader.coverPath
import app.measure.ApiPathBuilder
import app.quran2.QuranMushaf
import app.quran2.QuranText
import app.quran2.Reciter2

internal class BookIconComposable(private val reciter: Reciter2) {
    @Composable
    fun composeBookIcon() {
        with(reciter) {
            // The when branches on the receiver's type, so the smart cast gives the QuranMushaf
            // branch access to path.
            when (this) {
                is QuranText -> {
                    // The tint reads LocalContentColor, so the book icon takes the color of the
                    // content around it instead of a fixed one.
                    VectorImage(
                        imageVector = Icons.AutoMirrored.Filled.MenuBook,
                        modifier = Modifier.size(48.dp),
                        colorFilter = ColorFilter.tint(LocalContentColor.current)
                    )
                }

                is QuranMushaf -> {
                    // The cover URL comes from ApiPathBuilder.coverPath applied to the mushaf's
                    // path, and the size matches the vector branch so rows line up.
                    loadImage(
                        url = ApiPathBuilder.coverPath(this.path),
                        modifier = Modifier.size(48.dp)
                    )
                }

                else -> {}
            }
        }
    }
}
