/*
 * Shows a post's photo in a lazy list item at full width, with the height set by a remembered
 * aspect ratio and the requested image size held in remembered state. The companion wraps reads
 * and writes of both states so PostImageSlots can change them from the image load callbacks, and
 * each write recomposes renderItem.
 */
package app.post.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import app.compose.base.LoadImage
import feed.UserPostData
import alredor.core.ImageSize

class PostImageItem(private val post: UserPostData) {
    companion object {
        private fun readImageSize(imageSize: MutableState<ImageSize>) = imageSize.value

        private fun writeImageSize(
            imageSize: MutableState<ImageSize>,
            value: ImageSize
        ) {
            imageSize.value = value
        }

        private fun getAspectRatio(aspectRatio: MutableFloatState) = aspectRatio.floatValue

        private fun writeAspectRatio(
            aspectRatio: MutableFloatState,
            value: Float
        ) {
            aspectRatio.floatValue = value
        }

        /**
         * Public entry points for PostImageSlots; each reads or writes the state directly.
         */
        fun getImageSize(imageSize: MutableState<ImageSize>) =
            readImageSize(imageSize)

        fun setImageSize(imageSize: MutableState<ImageSize>, value: ImageSize) =
            writeImageSize(
                imageSize,
                value
            )

        fun setAspectRatio(aspectRatio: MutableFloatState, value: Float) =
            writeAspectRatio(
                aspectRatio,
                value
            )
    }

    @Composable
    fun renderItem(it: LazyItemScope) {
        // Starts at Size4X; the error slot may lower it to Size3X, and the new value reaches
        // LoadImage on the next composition.
        val imageSize = remember { mutableStateOf(ImageSize.Size4X) }
        // The ratio is width over height and stays at 1.8 until a bitmap loads; a 1200 by 600
        // bitmap sets it to 2.0, so the height becomes half the width.
        val aspectRatio = remember { mutableFloatStateOf(1.8f) }
        // Width is fixed first and height derived from the ratio; the slots use this same modifier
        // for both the placeholder and the image.
        val modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(getAspectRatio(aspectRatio), matchHeightConstraintsFirst = false)
        LoadImage(
            post.photoId,
            size = getImageSize(imageSize),
            modifier = modifier,
            renderContent = PostImageSlots(modifier, modifier, aspectRatio, imageSize)
        )
    }

    @Composable
    operator fun invoke(it: LazyItemScope) {
        renderItem(it)
    }
}
