/*
 * Coroutine body for a launched effect that passes the player state to onLoaded only if the state
 * is ready when it runs.
 */
package app.post.ui

import app.dashboard.YoutubePlayState
import kotlinx.coroutines.CoroutineScope

class DelayedCallbackEffect(private val state: YoutubePlayState, private val onLoaded: (YoutubePlayState) -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (state.ready) {
            onLoaded(state)
        }
    }
}
