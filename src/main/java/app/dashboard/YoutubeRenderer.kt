package app.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/*
 * Renders the video player of the dashboard.
 * */
interface YoutubeRenderer {
    /*
   * Checks if an online player view is available
   * */
    val isAvailable: Boolean

    /*
    * @Compose method for rendering a view video player.
    * */
    @Composable
    fun renderUnsupported(
        state: YoutubePlayState, modifier: Modifier
    )

    /**
     * Passes a plain Modifier; override render to supply layout modifiers.
     */
    @Composable
    fun render(state: YoutubePlayState) {
        renderUnsupported(state, Modifier)
    }
}
