/*
 * Draws the image container's loading slot: a Box with the modifier given at construction, holding
 * a progress spinner.
 */
package app.post.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.BoxScope

/**
 * Renders the loading state with a centered CircularProgressIndicator.
 */
internal class LoadingContentLambda(
    private val modifier: Modifier
) {
    @Composable
    fun renderLoading(scope: BoxScope) {
        Box(modifier = modifier) {
            // align resolves against the inner Box's scope, centering the spinner within that Box.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
