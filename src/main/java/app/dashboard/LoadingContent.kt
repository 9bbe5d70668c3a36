/*
 * Fills an image's loading slot with a box, sized by the given modifier, that has a circular
 * progress spinner centred in it.
 */
package app.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

private class LoadingContent(private val modifier: Modifier) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(box: BoxScope) {
        Box(modifier) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
