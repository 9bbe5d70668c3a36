/*
 * Shows network images through Coil's SubcomposeAsyncImage, taking the loading, error and success
 * slots from a ThemeColors value. Two LoadImage overloads feed _LoadImage. One passes a URL string
 * straight through, and the other builds a photo path from an ObjectId and an ImageSize.
 * _LoadImage wraps the model in an ImageRequest and uses the loader from LocalImageLoader, so
 * callers choose crossfade and scaling but not the loader.
 */
package app.compose.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.measure.ApiPathBuilder
import media.photoUrl
import alredor.core.ImageSize
import alredor.core.ObjectId
import coil.compose.AsyncImagePainter
import coil.compose.LocalImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import coil.request.ImageRequest

/**
 * Loads a plain URL string. Loading shows renderContent.loadingContent, error shows errorContent
 * and success shows loadedContent.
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
        loadingContent = renderContent.loadingContent,
        errorContent = renderContent.errorContent,
        successContent = renderContent.loadedContent
    )
}

/**
 * Unlike the string overload, model here is not the image data; it is passed to photoUrl together
 * with the id and size.
 */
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

    // A null id gives a null model, so the photo path is never built and SubcomposeAsyncImage has
    // nothing to fetch.
    val mediaPath = url?.let {
        ApiPathBuilder.photoUrl(url.id, size, model)
    }

    _LoadImage(
        model = mediaPath,
        modifier = modifier,
        contentScale = contentScale,
        crossfade = crossfade,
        loadingContent = renderContent.loadingContent,
        errorContent = renderContent.errorContent,
        successContent = renderContent.loadedContent
    )
}

@Composable
fun _LoadImage(
    model: Any?,
    modifier: Modifier,
    contentScale: ContentScale,
    crossfade: Boolean,
    loadingContent: @Composable BoxScope.() -> Unit,
    errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit,
    successContent: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)?,
){
    // The request is rebuilt from the current context on each recomposition, and with a null
    // contentDescription the image is treated as decorative by accessibility services.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(model).crossfade(crossfade).build(),
        contentDescription = null,
        imageLoader = LocalImageLoader.current,
        modifier = modifier,
        loading = { loadingContent() },
        success = if (successContent == null) null else { state -> successContent(state) },
        error = { state -> errorContent(state) },
        contentScale = contentScale,
    )
}

/** A photo by its id at [size], drawn in the slots of [theme]. */
@Composable
fun loadImageSized(data: ObjectId?, size: ImageSize, modifier: Modifier = Modifier, theme: ThemeColors) =
    LoadImage(data, size, modifier, renderContent = theme)
