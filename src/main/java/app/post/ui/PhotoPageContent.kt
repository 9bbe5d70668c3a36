/*
 * Loads one pager page's photo through LoadImage, with remembered state for the requested size and
 * the layout aspect ratio that ImageContentSlots updates on error or success.
 */
package app.post.ui

import feed.PhotoAdData as PhotoAd
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.LoadImage
import alredor.core.ImageSize

/**
 * Renders one page of the photo pager.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class PhotoPageContent(
    private val data: PhotoAd,
    ) {
    @Composable
    fun renderPage(pager: PagerScope, index: Int) {
        val url = data.photoIds[index]
        // An error swaps this to Size3X, so the next composition requests that size from
        // LoadImage.
        val size = remember { mutableStateOf(ImageSize.Size4X) }
        val aspectRatio = remember { mutableFloatStateOf(1.8f) }

        // Reading floatValue here recomposes the page with the loaded image's ratio once it is
        // written.
        val imageModifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio.floatValue)

        LoadImage(
            url = url,
            size = size.value,
            modifier = imageModifier,
            renderContent = ImageContentSlots(imageModifier, imageModifier, aspectRatio, size),
        )
    }
}
