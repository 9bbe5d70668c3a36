/*
 * Fixed ThemeColors slots for loading images: a spinner centred in the box while loading, the
 * image loader's own drawing once loaded, and an empty slot on error.
 */
package app.backpress

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.base.ThemeColors
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** The image slots loadImage and loadSizedImage share: a centred spinner while loading, nothing on error. */
object ImageConfigProvider : ThemeColors {
    override val loadingContent: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }

    /**
     * Null leaves the loaded image to the loader's default rendering.
     */
    override val loadedContent: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)? = null

    override val errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit = {}
}
