package app.post.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.BoxScope
import app.compose.base.ThemeColors as ImageContent
import alredor.core.ImageSize
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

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
     * BoxScope receivers, and loaded uses SubcomposeAsyncImageScope.
     */
    override val loadingContent: @Composable BoxScope.() -> Unit = { loading.renderLoading(this) }
    override val loadedContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = { state -> loaded.renderLoaded(this, state) }
    override val errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit = { state -> error.renderError(this, state) }
}
