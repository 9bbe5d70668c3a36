package app.post.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import alredor.core.ImageSize
import androidx.compose.foundation.layout.BoxScope
import coil.compose.AsyncImagePainter

/**
 * Renders the error state by switching the image to Size3X unless it already uses it.
 */
internal class ErrorContentLambda(
    private val size: MutableState<ImageSize>,
) {
    @Composable
    fun renderError(scope: BoxScope, state: AsyncImagePainter.State.Error) {
        // Changing size recomposes the caller with Size3X. Once it is set, this guard avoids
        // writing it again.
        if (size.value != ImageSize.Size3X) {
            size.value = ImageSize.Size3X
        }
    }
}
