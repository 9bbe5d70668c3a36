package app.compose.base

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.measure.ApiPathBuilder
import media.photoUrl
import alredor.core.ImageSize
import alredor.core.ObjectId

/**
 * Loads a plain URL string. Loading shows renderContent.colors, error shows contentColor and
 * success shows backgroundColor.
 */
@Composable
fun LoadImage(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = true,
    renderContent: ThemeColors,
){
    _LoadImage(
        model = url,
        modifier = modifier,
        contentScale = contentScale,
        crossfade = crossfade,
        loadingContent = renderContent.colors,
        errorContent = renderContent.contentColor,
        successContent = renderContent.backgroundColor
    )
}

@Composable
fun LoadImage(
    url: ObjectId?,
    size: ImageSize,
    modifier: Modifier = Modifier,
    model: Any? = null,
    contentScale: ContentScale= ContentScale.Fit,
    crossfade: Boolean = true,
    renderContent: ThemeColors,
){

    // A null id gives a null model, so the photo path is never built and AsyncImage has nothing to
    // fetch.
    val mediaPath = url?.let {
        ApiPathBuilder.photoUrl(url, size, model)
    }

    _LoadImage(
        model = mediaPath,
        modifier = modifier,
        contentScale = contentScale,
        crossfade = crossfade,
        loadingContent = renderContent.colors,
        errorContent = renderContent.contentColor,
        successContent = renderContent.backgroundColor
    )
}

/**
 * Shared body of both overloads. contentDescription is null, so the image carries no accessibility
 * label. A null successContent is passed through as it stands.
 */
@Composable
fun _LoadImage(
    model: Any?,
    modifier: Modifier,
    contentScale: ContentScale,
    crossfade: Boolean,
    loadingContent: @Composable AsyncImageScope.() -> Unit,
    errorContent: @Composable AsyncImageScope.(AsyncImagePainter.State.Error) -> Unit,
    successContent: (@Composable AsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)?,
){
    AsyncImage(
        model = model,
        contentDescription = null,
        imageLoader = rememberImageLoader(defaultImageLoaderConfig()),
        crossfade = crossfade,
        modifier = modifier,
        onLoading = { loadingContent() },
        onSuccess = successContent,
        onError = { state -> errorContent(state) },
        contentScale = contentScale,
    )
}
