/*
 * Builds the success slot for a page image loader. It publishes the painter's intrinsic size to
 * shared state, then draws the painter with the scope's alignment and content scale.
 */
package app.quran.ui

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.base.PainterImage
import app.compose.image.ImageScope
import app.compose.image.ImageState

/**
 * Content shown once a page image has loaded; remembers the image's intrinsic size.
 */
fun LoadedContentLambda(
    modifier: Modifier,
    selectedState: MutableState<Size>,
): @Composable ImageScope.(ImageState.Success) -> Unit = {
    if (painter.intrinsicSize != Size.Unspecified) {
        // The write happens during composition and is skipped while the size is unspecified, so an
        // unknown size never replaces a stored one.
        selectedState.value = painter.intrinsicSize
    }

    PainterImage(
        it.painter,
        modifier.border(1.dp, Color.Transparent),
        alignment,
        contentScale,
    )
}
