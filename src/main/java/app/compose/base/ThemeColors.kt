package app.compose.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * The three slots of a loading image: while loading, once loaded, and on error. A null loaded slot
 * leaves the loaded image to the image loader's own drawing.
 */
interface ThemeColors {
    val loadingContent: @Composable BoxScope.() -> Unit

    val loadedContent: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)?

    val errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit
}
