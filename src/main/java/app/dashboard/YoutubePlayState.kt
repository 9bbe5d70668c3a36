/*
 * Holds one player's state in Compose mutable state, so composables that read it recompose when a
 * value changes. Only muted, playing and progress can change after construction, while link, title
 * and ready stay as given. The companion Saver stores and rebuilds all six values through
 * YoutubePlayStateSaver and YoutubePlayStateRestorer in a fixed order.
 */
package app.dashboard

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver

class YoutubePlayState(
    youtubeLink: String,
    title: String,
    progress: Float,
    muted: Boolean,
    ready: Boolean,
    playing: Boolean
) {
    private val youtubeLinkState = mutableStateOf(youtubeLink)
    private val titleState = mutableStateOf(title)
    private val progressState = mutableStateOf(progress)
    private val mutedState = mutableStateOf(muted)
    private val readyState = mutableStateOf(ready)
    private val playingState = mutableStateOf(playing)

    val progress: Float get() = progressState.value

    val isPlaying: Boolean get() = playingState.value

    val youtubeLink: String get() = youtubeLinkState.value

    val title: String get() = titleState.value

    val ready: Boolean get() = readyState.value

    var isMuted: Boolean
        get() = mutedState.value
        set(muted) {
            mutedState.value = muted
        }

    fun setPlaying(playing: Boolean) {
        playingState.value = playing
    }

    fun setProgress(progress: Float) {
        progressState.value = progress
    }

    /**
     * Reads the current playing value and writes its opposite.
     */
    fun togglePlaying() {
        setPlaying(!isPlaying)
    }

    companion object {
        val Saver: Saver<YoutubePlayState, List<Any?>> =
            Saver(YoutubePlayStateSaver, YoutubePlayStateRestorer)
    }
}
