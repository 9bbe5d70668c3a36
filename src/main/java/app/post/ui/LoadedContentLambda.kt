package app.post.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import components.PainterImage
import tp.d_2
import tp.q_2

/**
 * Renders the loaded content: updates aspect ratio from the drawable and draws the image.
 */
internal class LoadedContentLambda(
    private val modifier: Modifier,
    private val aspectRatio: MutableFloatState,
) {
    @Composable
    fun renderLoaded(scope: d_2, state: q_2.d_2) {
        val drawable = state.b().a()
        // Other drawable types leave the shared aspect ratio as it was.
        if (drawable is hs.q_2) {
            // Example: b() of 1600 over a() of 900 gives about 1.78, which is written to the
            // shared ratio state.
            val ratio = drawable.b().toFloat() / drawable.a().toFloat()
            aspectRatio.floatValue = ratio
        }
        PainterImage(
            painter = state.a(),
            modifier = modifier,
            contentScale = with(scope) { c() },
            contentAlignment = with(scope) { h() },
        )
    }
}
