/*
 * Composables that load remote images through LoadImage, each passing the shared
 * ImageConfigProvider as its last argument.
 */
package app.backpress

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import alredor.core.ImageSize
import alredor.core.ObjectId
import app.compose.base.LoadImage

/**
 * Fetches by a plain URL string with no size hint. Crossfade is on unless disabled.
 */
@Composable
fun loadImage(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = true,
) = LoadImage(
    url,
    modifier,
    contentScale,
    crossfade,
    ImageConfigProvider
)

/**
 * Loads by a nullable id and a requested size. defaultImagePainterId is passed through to
 * LoadImage untyped.
 */
@Composable
fun loadSizedImage(
    id: ObjectId?,
    size: ImageSize,
    modifier: Modifier = Modifier,
    defaultImagePainterId: Any? = null,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = true,
) = LoadImage(
    id,
    size,
    modifier,
    defaultImagePainterId,
    contentScale,
    crossfade,
    ImageConfigProvider
)
