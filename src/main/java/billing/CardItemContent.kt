/*
 * Shows a premium promotion card: a starred bold title, a description, and a horizontal strip of
 * greeting photos 100 dp tall. Each photo keeps its own remembered aspect ratio. The ratio starts
 * at 1.8 and is handed to an ImageRenderer, which overwrites it once the image loads. The image
 * modifier reads that ratio, so the tile's width changes to match the photo. The only state shared
 * between the card and the renderer is this per-item ratio.
 */
package billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.base.PlatformLoadImage
import app.compose.base.getString
import app.resources.calendarStringsDefault
import alredor.core.ImageSize
import premium.PremiumState

internal class CardItemContent(
    private val data: PremiumState
) {

    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item.
     */
    @Composable
    fun LazyItemScope.RenderItem() {
        // A plain base Modifier, reused by the column, the row height and every image tile.
        val modifier = Modifier

        ElevatedCard {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text("⭐ ")
                    Text(
                        getString(calendarStringsDefault.premiumCardTitle),
                        fontWeight = FontWeight.Bold
                    )
                }
                Text(getString(calendarStringsDefault.premiumCardDescription))
                LazyRow(
                    modifier = modifier.height(100.dp)
                ) {
                    // Precondition: data must be PremiumState.Loaded when this runs, otherwise the
                    // cast throws.
                    val photos = (data as PremiumState.Loaded).greetingPhotos
                    // The mutable ratio state is remembered per item, so tiles never share one
                    // ratio.
                    items(photos) { photo ->
                        val item = photo.value
                        // Aspect ratio of the image, updated once it has loaded
                        val scale = remember { mutableStateOf(1.8f) }
                        // Width follows the 100 dp height times the ratio, e.g. 1.8 gives 180 dp,
                        // and a loaded 400x200 image gives 2.0, so 200 dp. The same modifier is
                        // passed to the renderer so the painted image uses the tile's size.
                        val imageModifier = modifier.padding(2.dp)
                            .fillMaxHeight().aspectRatio(scale.value)
                        PlatformLoadImage(
                            item,
                            size = ImageSize.Size3X,
                            modifier = imageModifier,
                            renderer = ImageRenderer(imageModifier, scale)
                        )
                    }
                }
            }
        }
    }

}
