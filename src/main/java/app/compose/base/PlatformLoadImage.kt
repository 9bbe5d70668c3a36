package app.compose.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import alredor.core.ImageSize
import alredor.core.ObjectId
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Loads the photo [url] at [size], drawn by the slots of [render].
 */
@Composable
fun PlatformLoadImage(
    url: ObjectId?,
    size: ImageSize,
    modifier: Modifier = Modifier,
    render: ThemeColors,
) = LoadImage(url = url, size = size, modifier = modifier, renderContent = render)

/**
 * The three slots of a loading image, given as lambdas.
 */
fun renderContent(
    loadingContent: @Composable BoxScope.() -> Unit,
    loadedContent: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)?,
    errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit,
): ThemeColors {
    val loading = loadingContent
    val loaded = loadedContent
    val error = errorContent
    return object : ThemeColors {
        override val loadingContent = loading
        override val loadedContent = loaded
        override val errorContent = error
    }
}
