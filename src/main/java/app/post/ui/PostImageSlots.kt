package app.post.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.backpress.PainterImage
import app.compose.base.ThemeColors
import app.image.SizedDrawable
import alredor.core.ImageSize
import tp.d_2
import tp.q_2
import z.f_2

/**
 * Supplies the loaded and error slots for one post image and writes the ratio and size states
 * owned by PostImageItem.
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
    override val loadedContent: @Composable (d_2, q_2.d_2) -> Unit =
        { scope, coilState ->
            (coilState.b().a() as? SizedDrawable)?.run {
                // Ratio is width over height; a 1200x800 drawable gives 1.5.
                PostImageItem.setAspectRatio(aspectRatio, width().toFloat() / height())
            }
            PainterImage(
                coilState.a(),
                imageModifier,
                scope.h(),
                scope.c()
            )
        }

    /**
     * Falls back to [ImageSize.Size3X] when the image fails to load.
     */
    override val errorContent: @Composable (f_2, q_2.b_2) -> Unit =
        { _, _ ->
            if (PostImageItem.getImageSize(imageSize) != ImageSize.Size3X)
                PostImageItem.setImageSize(imageSize, ImageSize.Size3X)
        }

    /**
     * Returns the same placeholder, built once per slots object.
     */
    override fun getColors() = placeholderContent
}
