/*
 * Callback that writes each selected PlaybackState into videoState through setVideoState.
 */
package app.content

import t0.r1_2

class LessonSelectHandler(
    private val videoState: r1_2<PlaybackState>
) : (PlaybackState) -> Unit {
    override fun invoke(it: PlaybackState) {
        onSelect(it)
    }

    fun onSelect(it: PlaybackState) {
        setVideoState(videoState, it)
    }
}
