/*
 * Lazy list item that loads a document's photo at full width through LoadImage, with separate
 * loading, loaded and error slots. Two remembered states drive it: the requested image size, which
 * starts at Size4X, and the aspect ratio, which starts at 1.8. The loaded slot rewrites the ratio
 * from the bitmap's pixel size, and the error slot lowers the size to Size3X. Both states are read
 * while the LoadImage call is built, so a write to either one recomposes the item with the new
 * value.
 */
package app.post.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import feed.FeedDocumentData
import android.graphics.drawable.BitmapDrawable as ImageDrawable
import coil.compose.SubcomposeAsyncImageScope as ImageContentScope
import coil.compose.AsyncImagePainter.State as ImageState

class PostDocumentImageItem(private val document: FeedDocumentData) {

    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        val imageSize = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(alredor.core.ImageSize.Size4X) }
        // With the default of 1.8, an item 360dp wide is 200dp tall until the bitmap's own ratio
        // replaces it.
        val imageAspectRatio = androidx.compose.runtime.remember { androidx.compose.runtime.mutableFloatStateOf(1.8f) }
        // This modifier goes to the image call and to both the loading and loaded slots, so the
        // spinner and the image take up the same box.
        val modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .aspectRatio(imageAspectRatio.floatValue)

        app.compose.base.LoadImage(
            url = document.photoId,
            size = imageSize.value,
            modifier = modifier,
            renderContent = ImageLoadContent(
                loadingSlotModifier = modifier,
                loadedModifier = modifier,
                scaleState = imageAspectRatio,
                sizeState = imageSize
            )
        )
    }

    /**
     * Built anew on each composition of the item; it wraps the three slot objects in the lambdas
     * passed to LoadImage as renderContent.
     */
    class ImageLoadContent(
        private val loadingSlotModifier: androidx.compose.ui.Modifier,
        private val loadedModifier: androidx.compose.ui.Modifier,
        private val scaleState: androidx.compose.runtime.MutableFloatState,
        private val sizeState: androidx.compose.runtime.MutableState<alredor.core.ImageSize>
    ) : app.compose.base.ThemeColors {
        private val loadingSlot = LoadingIndicatorContent(loadingSlotModifier)
        private val loadedSlot = ImageLoadedContent(loadedModifier, scaleState)
        private val errorSlot = ImageErrorContent(sizeState)

        override val loadingContent: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.BoxScope.() -> Unit =
            { loadingSlot(this) }

        override val loadedContent: @androidx.compose.runtime.Composable ImageContentScope.(ImageState.Success) -> Unit =
            { state -> loadedSlot(this, state) }

        override val errorContent: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.BoxScope.(ImageState.Error) -> Unit =
            { state -> errorSlot(this, state) }
    }

    class ImageLoadedContent(
        private val modifier: androidx.compose.ui.Modifier,
        private val scale: androidx.compose.runtime.MutableFloatState
    ) {
        @androidx.compose.runtime.Composable
        operator fun invoke(scope: ImageContentScope, state: ImageState.Success) {
            val drawable = state.result.drawable
            // Match the item's aspect ratio to the loaded drawable
            if (drawable is ImageDrawable) {
                // For a 1200x800 bitmap the ratio becomes 1200f / 800 = 1.5, so the item's height
                // changes from width/1.8 to width/1.5. Drawables that are not bitmaps keep the
                // current ratio.
                setScale(scale, drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight)
            }
            app.backpress.PainterImage(state.painter, modifier, scope.alignment, scope.contentScale)
        }
    }

    /**
     * Draws nothing in the box and only handles the size fallback. Once the size is Size3X, a
     * further error writes nothing, so no new recomposition follows from it.
     */
    class ImageErrorContent(private val size: androidx.compose.runtime.MutableState<alredor.core.ImageSize>) {
        @androidx.compose.runtime.Composable
        operator fun invoke(scope: androidx.compose.foundation.layout.BoxScope, state: ImageState.Error) {
            // On a load error, switch to Size3X once
            if (getImageSize(size) != alredor.core.ImageSize.Size3X) {
                setImageSize(size, alredor.core.ImageSize.Size3X)
            }
        }
    }

    /**
     * Accessors for the size and ratio states that the nested slot classes call.
     */
    companion object {
        @JvmStatic
        fun getImageSize(state: androidx.compose.runtime.MutableState<alredor.core.ImageSize>): alredor.core.ImageSize = state.value

        @JvmStatic
        fun setImageSize(state: androidx.compose.runtime.MutableState<alredor.core.ImageSize>, size: alredor.core.ImageSize) {
            state.value = size
        }

        @JvmStatic
        fun setScale(state: androidx.compose.runtime.MutableFloatState, value: Float) {
            state.floatValue = value
        }
    }
}
