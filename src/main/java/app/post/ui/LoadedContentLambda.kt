package app.post.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import android.graphics.drawable.BitmapDrawable
import app.backpress.PainterImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Renders the loaded content: updates aspect ratio from the drawable and draws the image.
 */
internal class LoadedContentLambda(
    private val modifier: Modifier,
    private val aspectRatio: MutableFloatState,
) {
    @Composable
    fun renderLoaded(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Success) {
        val drawable = state.result.drawable
        // Other drawable types leave the shared aspect ratio as it was.
        if (drawable is BitmapDrawable) {
            // Example: a width of 1600 over a height of 900 gives about 1.78, which is written to the
            // shared ratio state.
            val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
            aspectRatio.floatValue = ratio
        }
        PainterImage(
            painter = state.painter,
            modifier = modifier,
            contentScale = scope.contentScale,
            alignment = scope.alignment,
        )
    }
}
