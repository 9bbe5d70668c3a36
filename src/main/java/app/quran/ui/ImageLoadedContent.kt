/*
 * Draws a successfully loaded page image. When the painter has a known intrinsic size and the
 * result is a BitmapDrawable, it first stores the bitmap's width and height into the shared state
 * through BoxContentLambda.storeSize. Painter, alignment and content scale come from the async
 * image scope, so drawing uses the settings passed to that image.
 */
package app.quran.ui

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import app.compose.image.PainterImage
import app.image.BitmapDrawable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

class ImageLoadedContent(
    private val modifier: Modifier,
    private val state: MutableState<Any>
) {
    @Composable
    fun renderLoaded(scope: SubcomposeAsyncImageScope, painterState: AsyncImagePainter.State.Success) {
        val size = scope.painter.intrinsicSize
        // Size.Unspecified means the painter reports no intrinsic size; then nothing is stored,
        // but the image is still drawn.
        if (size != Size.Unspecified) {
            val imageData = painterState.result
            val drawable: Drawable = imageData.drawable
            if (drawable is BitmapDrawable) {
                BoxContentLambda.storeSize(
                    state,
                    Size(
                        drawable.imageWidth,
                        drawable.imageHeight
                    )
                )
            }
        }
        val painter = painterState.painter
        val alignment = scope.alignment
        val contentScale = scope.contentScale
        PainterImage(
            painter = painter,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale
        )
    }
}
