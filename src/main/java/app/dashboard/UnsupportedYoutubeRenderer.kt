/*
 * Implements YoutubeRenderer with isAvailable fixed at false, which reports that no online player
 * view is available.
 */
package app.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class UnsupportedYoutubeRenderer : YoutubeRenderer {
    override val isAvailable: Boolean get() = false

    @Composable
    override fun renderUnsupported(
        state: YoutubePlayState,
        modifier: Modifier
    ) {
        TODO("Not yet implemented")
    }
}
