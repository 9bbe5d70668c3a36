/*
 * Supplies the three display slots an image load goes through: loading, loaded and error. While
 * loading it centres a spinner. On success it records the image's width-to-height ratio in the
 * caller's shared state and paints the result with the caller's modifier. On failure it shows the
 * localized error string followed by the exception's message.
 */
package billing

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.base.ThemeColors
import app.compose.base.getString
import app.compose.image.PainterImage
import app.image.SizedDrawable
import app.imageloader.LoadState
import app.imageloader.LoadedImageScope
import app.resources.calendarStringsDefault

class ImageRenderer(
    private val modifier: Modifier,
    private var scale: MutableState<Float>
) : ThemeColors {
    override val loadingContent: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator(
            Modifier.align(Alignment.Center)
        )
    }
    override val loadedContent: @Composable LoadedImageScope.(LoadState.Success) -> Unit = { state ->
        val drawable = state.result.drawable
        if (drawable is SizedDrawable) {
            // The width is converted to Float before dividing so the ratio keeps its fraction,
            // e.g. 300/200 gives 1.5. Writing this state causes the tile that owns it to recompose
            // at the new width. Drawables that are not SizedDrawable leave the previous ratio in
            // place.
            scale.value = drawable.width.toFloat() / drawable.height
        }
        PainterImage(state.painter, modifier, alignment, contentScale)
    }
    override val errorContent: @Composable BoxScope.(LoadState.Failure) -> Unit = { state ->
        Text(
            getString(calendarStringsDefault.imageLoadError) + "\n" + state.result.throwable.localizedMessage,
            Modifier.align(Alignment.Center)
        )
    }
}
