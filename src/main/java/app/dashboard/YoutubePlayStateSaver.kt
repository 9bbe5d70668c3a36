/*
 * Flattens a YoutubePlayState into a six-item list. The order must match the indices
 * YoutubePlayStateRestorer reads. The scope argument is not used.
 */
package app.dashboard

import androidx.compose.runtime.saveable.SaverScope

object YoutubePlayStateSaver : Function2<SaverScope, YoutubePlayState, List<Any?>> {
    fun save(scope: SaverScope, state: YoutubePlayState): List<Any?> = listOf(
        state.youtubeLink,
        state.title,
        state.progress,
        state.isMuted,
        state.ready,
        state.isPlaying
    )

    override fun invoke(p1: SaverScope, p2: YoutubePlayState): List<Any?> = save(p1, p2)
}
