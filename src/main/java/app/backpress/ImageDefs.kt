/*
 * Thin composable wrappers over the Material3 Icon and the foundation Image, one for each image
 * source: vector icon, bitmap, painter and vector image. The three image wrappers pass every
 * argument straight through by name. Only the icon wrapper adds anything: a fixed size, and a tint
 * that defaults to the surrounding content color.
 */
package app.backpress

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * Tint defaults to LocalContentColor read at call time, so wrapping the call in
 * ProvideContentColor recolors the icon without passing a tint.
 */
@Composable
fun VectorIcon(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    contentDescription: String? = null,
) {
    // size(24.dp) is chained after the caller's modifier, so a size the caller already set
    // constrains it and takes precedence.
    Icon(
        modifier = modifier.size(24.dp),
        imageVector = imageVector,
        contentDescription = contentDescription,
        tint = tint
    )
}

/**
 * Defaults mirror Image: centered, scaled to fit without cropping, fully opaque and with no color
 * filter. A null contentDescription leaves the image undescribed for accessibility.
 */
@Composable
fun BitmapImage(
    bitmap: ImageBitmap,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    contentDescription: String? = null,
) = Image(
    bitmap = bitmap,
    contentDescription = contentDescription,
    modifier = modifier,
    contentScale = contentScale,
    alpha = alpha,
    colorFilter = colorFilter,
    alignment = alignment
)

/**
 * Same defaults and pass-through as BitmapImage. The painter decides what is drawn and its
 * intrinsic size, which contentScale then fits into the bounds.
 */
@Composable
fun PainterImage(
    painter: Painter,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    contentDescription: String? = null,
) = Image(
    painter = painter,
    contentDescription = contentDescription,
    modifier = modifier,
    contentScale = contentScale,
    alpha = alpha,
    colorFilter = colorFilter,
    alignment = alignment
)

/**
 * Unlike VectorIcon, this applies no tint or fixed size, so recoloring needs an explicit
 * colorFilter.
 */
@Composable
fun VectorImage(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    contentDescription: String? = null,
) = Image(
    imageVector = imageVector,
    contentDescription = contentDescription,
    modifier = modifier,
    contentScale = contentScale,
    alpha = alpha,
    colorFilter = colorFilter,
    alignment = alignment
)
