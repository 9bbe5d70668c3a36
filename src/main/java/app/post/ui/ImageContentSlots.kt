package app.post.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import image.ImageContent
import alredor.core.ImageSize
import tp.d_2
import tp.q_2
import z.f_2

/**
 * Bundles loading, loaded and error slots for the image container.
 */
internal class ImageContentSlots(
    private val modifier: Modifier,
    private val loadedModifier: Modifier,
    private val aspectRatio: MutableFloatState,
    private val size: MutableState<ImageSize>,
) : ImageContent {
    /**
     * The helpers are built once per instance, so every call of a slot lambda reaches the same
     * objects.
     */
    private val loading = LoadingContentLambda(modifier)
    private val loaded = LoadedContentLambda(loadedModifier, aspectRatio)
    private val error = ErrorContentLambda(size)

    /**
     * Each slot passes its receiver scope and state to the matching helper. Loading and error use
     * f_2 receivers, and loaded uses d_2.
     */
    override val loadingContent: @Composable f_2.() -> Unit = { loading.renderLoading(this) }
    override val loadedContent: @Composable d_2.(q_2.d_2) -> Unit = { state -> loaded.renderLoaded(this, state) }
    override val errorContent: @Composable f_2.(q_2.b_2) -> Unit = { state -> error.renderError(this, state) }
}
