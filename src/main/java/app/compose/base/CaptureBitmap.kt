/*
 * Hosts composable content inside a remembered ComposeView embedded through AndroidView, and
 * passes the caller a function that renders that view to a Bitmap.
 */
package app.compose.base

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap

@Composable
fun CaptureBitmap(
    generator: (() -> Bitmap) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Remembered, so AndroidView and captureBitmap share one view across recompositions.
    val composeView = remember {
        ComposeView(context)
    }

    AndroidView(
        modifier = modifier,
        factory = {
            composeView.apply {
                setContent {
                    content()
                }
            }
        },
    )

    fun captureBitmap(): Bitmap = composeView.drawToBitmap()

    // generator runs on every recomposition; drawToBitmap throws until the view is laid out.
    generator(::captureBitmap)
}
