/*
 * Builds the content for each page of a photo-ad pager: it loads the photo id at that page index
 * at Size4X and lays it out at full width. A remembered aspect ratio starting at 1.8 sizes both
 * the loading spinner and the image. Once loading succeeds with a bitmap, that ratio is replaced
 * by the picture's own, so the page resizes to fit it.
 */
package app.dashboard

import app.backpress.PainterImage
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.compose.base.ThemeColors
import app.compose.base.loadImageSized
import android.graphics.drawable.BitmapDrawable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import feed.PhotoAdData
import alredor.core.ImageSize

/**
 * pageIndex must lie within photoIds, or get throws.
 */
internal fun photoAdPager(photoAd: PhotoAdData): @Composable PagerScope.(Int) -> Unit = { pageIndex ->
    val item = photoAd.photoIds.get(pageIndex)
    val (aspectRatio, setAspectRatio) = remember { mutableStateOf(1.8f) }
    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(aspectRatio)
    val theme = object : ThemeColors {
        override val loadingContent: @Composable BoxScope.() -> Unit = {
            Box(modifier = modifier) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
        override val loadedContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = { qOk ->
            val d = qOk.result.drawable
            // Adopt the loaded image's own proportions once they are known
            if (d is BitmapDrawable) {
                // For example, a 1600 by 900 bitmap gives about 1.78, and writing the state
                // recomposes the page at that ratio.
                setAspectRatio((d.intrinsicWidth.toFloat() / d.intrinsicHeight.toFloat()))
            }
            PainterImage(qOk.painter, modifier, alignment, contentScale)
        }
        // Left empty, so a failed load draws nothing in the page.
        override val errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit = {
        }
    }
    loadImageSized(
        data = item,
        size = ImageSize.Size4X,
        modifier = modifier,
        theme = theme
    )
}
