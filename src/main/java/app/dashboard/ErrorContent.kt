/*
 * Fills an image's error slot with nothing, so a failed load leaves its box empty.
 */
package app.dashboard

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import imageload.AsyncImageState

private class ErrorContent : @Composable (BoxScope, AsyncImageState.Error) -> Unit {

    @Composable
    override fun invoke(box: BoxScope, error: AsyncImageState.Error) {}
}
