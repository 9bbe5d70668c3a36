/*
 * Provides the loading, loaded and error slots of an image load: a progress spinner, the image
 * filling its box, and nothing at all. When the loaded drawable is a SizedDrawable, the loaded
 * slot also writes its width-to-height ratio into the shared ratio state, so whoever holds that
 * state can size a layout to match the image.
 */
package app.dashboard

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import base.ImageStateContent
import components.ImageContent
import images.SizedDrawable
import tp.d_2
import tp.q_2

class ImageLoadSlots(
    private val ratio: MutableState<Float>,
) : ImageStateContent {
    override val loadingContent: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator()
    }

    override val loadedContent: @Composable d_2.(q_2.d_2) -> Unit = { state ->
        val drawable: Drawable = state.b().a()
        // Keep the image's aspect ratio once its drawable is known
        if (drawable is SizedDrawable) {
            // The width is converted to a float before dividing, so the fraction is kept: a 1200
            // by 800 image stores 1.5, not 1.
            ratio.value = drawable.imageWidth.toFloat() / drawable.imageHeight
        }
        val painter = state.a()
        val contentScale = c()
        val alignment = h()
        ImageContent(painter, Modifier.fillMaxSize(), alignment, contentScale)
    }

    /**
     * On error nothing is drawn and ratio keeps whatever value it had before.
     */
    override val errorContent: @Composable BoxScope.(q_2.b_2) -> Unit = {}
}
