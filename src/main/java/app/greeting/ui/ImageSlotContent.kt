package app.greeting.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.backpress.PainterImage
import app.compose.base.ThemeColors
import app.compose.base.getString
import app.resources.LocalizedStrings
import android.graphics.drawable.BitmapDrawable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Loading, loaded and error slots for a greeting photo; the loaded slot updates the aspect ratio state.
class ImageSlotContent(
    private val modifier: Modifier,
    private val scale: MutableState<Float>,
) : ThemeColors {

    override val loadingContent: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
        )
    }

    override val loadedContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = @Composable {
        // Only a bitmap drawable updates the ratio, as width divided by height in floats: 1080
        // and 600 give 1.8. A zero height gives Infinity, not an exception.
        it.result.drawable.let {
            (it as? BitmapDrawable)?.let { scale.value = it.bitmap.width.toFloat() / it.bitmap.height }
        }
        PainterImage(
            painter = it.painter,
            modifier = modifier,
            alignment = this.alignment,
            contentScale = this.contentScale,
        )
    }

    override val errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit = @Composable {
        // The exception's localizedMessage goes on a second line; a null message is printed as
        // "null".
        Text(
            text = getString(LocalizedStrings.getCalendarStringsDefault().imageLoadError())
                    + "\n${it.result.throwable.localizedMessage}",
            modifier = Modifier.align(Alignment.Center),
        )
    }
}
