/*
 * Supplies the loading, success and error slots for one image load and writes what it learns back
 * into the size and ratio state that PostImageItem owns.
 */
package app.post.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.backpress.PainterImage
import app.compose.base.ThemeColors
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.layout.BoxScope
import alredor.core.ImageSize
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * modifier feeds only the placeholder and imageModifier only the loaded image. The error slot
 * draws nothing and writes Size3X only when the size differs, so a later failure at Size3X does
 * not write again.
 */
class PostImageSlots(
    private val modifier: Modifier,
    private val imageModifier: Modifier,
    private val aspectRatio: MutableFloatState,
    private val imageSize: MutableState<ImageSize>
) : ThemeColors {
    private val placeholderContent = LoadingIndicatorContent(modifier)

    /**
     * Displays the loaded image and updates the aspect ratio based on the loaded drawable dimensions.
     */
    override val loadedContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
        { coilState ->
            (coilState.result.drawable as? BitmapDrawable)?.run {
                // Only bitmap drawables update the ratio; other drawables keep the current value.
                // The image is then drawn with the scope's alignment and content scale.
                PostImageItem.setAspectRatio(aspectRatio, intrinsicWidth.toFloat() / intrinsicHeight)
            }
            PainterImage(
                coilState.painter,
                imageModifier,
                alignment,
                contentScale
            )
        }

    /**
     * Falls back to [ImageSize.Size3X] when the image fails to load.
     */
    override val errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit =
        { _ ->
            if (PostImageItem.getImageSize(imageSize) != ImageSize.Size3X)
                PostImageItem.setImageSize(imageSize, ImageSize.Size3X)
        }

    /**
     * Draws the same placeholder, built once per slots object.
     */
    override val loadingContent: @Composable BoxScope.() -> Unit = { placeholderContent(this) }
}
