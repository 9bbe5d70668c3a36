/*
 * Lazy list item for a video link entity that renders the player view until the player state
 * reports ready and then hands that state to onLoaded.
 */
package app.post.ui

import app.dashboard.YoutubePlayState
import app.dashboard.YoutubeRenderer as YoutubePlayerView
import alredor.database.model.TextEntityData

class UserTextItemContent(private val entity: TextEntityData, private val onLoaded: (YoutubePlayState) -> Unit, private val view: YoutubePlayerView) {

    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        // Throws if the entity has no url.
        val playerState = app.dashboard.rememberYoutubePlayerState(entity.url!!, "")

        // Keyed on ready, the effect restarts whenever readiness changes, and the remembered
        // effect object is rebuilt only when the state or callback changes.
        androidx.compose.runtime.LaunchedEffect(
            playerState.ready,
            androidx.compose.runtime.remember(playerState, onLoaded) { DelayedCallbackEffect(playerState, onLoaded) }
        )

        if (!playerState.ready) {
            view.render(playerState)
        }
    }
}
