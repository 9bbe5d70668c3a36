/*
 * Loading slot for an image that fills a box sized by the given modifier and centres a circular
 * progress indicator in it.
 */
package app.post.ui

class LoadingIndicatorContent(private val modifier: androidx.compose.ui.Modifier) {

    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.layout.BoxScope) {
        androidx.compose.foundation.layout.Box(
            modifier = modifier
        ) {
            androidx.compose.material3.CircularProgressIndicator(
                modifier = androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.Center)
            )
        }
    }
}
