package app.compose.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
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
    loadingContent: Function3<BoxScope, Composer, Int, Unit>,
    errorContent: Function4<BoxScope, AsyncImagePainter.State.Error, Composer, Int, Unit>,
    successContent: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Success, Composer, Int, Unit>?,
){
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(model).crossfade(crossfade).build(),
        contentDescription = null,
        imageLoader = LocalImageLoader.current,
        modifier = modifier,
        loading = { loadingContent(this, currentComposer, 0) },
        success = if (successContent == null) null else { state -> successContent(this, state, currentComposer, 0) },
        error = { state -> errorContent(this, state, currentComposer, 0) },
        contentScale = contentScale,
    )
}
