/*
 * Draws a loaded image with the scope's alignment and content scale, and reports the image's
 * aspect ratio through the mutable state it was given.
 */
package app.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import drawables.ImageDrawable
import imageload.AsyncImageScope
import imageload.AsyncImageState
import imageview.PainterImage

private class LoadedContent(
    private val modifier: Modifier,
    private val isExpanded: MutableState<Float>
) : @Composable (AsyncImageScope, AsyncImageState.Success) -> Unit {

    @Composable
    override fun invoke(asyncImage: AsyncImageScope, success: AsyncImageState.Success) {
        val drawable = success.result.drawable
        // Only an ImageDrawable result sets a ratio, computed as width over height, so 400 by 200
        // stores 2.0; other drawables leave the state unchanged.
        if (drawable is ImageDrawable) {
            isExpanded.value = drawable.width.toFloat() / drawable.height
        }
        PainterImage(success.painter, modifier, asyncImage.alignment, asyncImage.contentScale)
    }
}
