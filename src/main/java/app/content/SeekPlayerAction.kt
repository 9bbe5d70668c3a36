/*
 * Action that moves playback to the slider's current value, updating the recorded progress before
 * seeking the player.
 */
package app.content

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

internal class SeekPlayerAction(
    val videoState: PlaybackState.Playing,
    seekValue: MutableState<Float>,
    val player: MutableState<Player?>,
) : () -> Unit by {
    /**
     * Truncates the float, so 12.9 becomes 12; progress and seekTo get the same value.
     */
    val newSecond = seekValue.value.toLong()
    videoState.progress = SeekInfo.`create$default`(videoState.progress, newSecond, 0L, 2, null)
    player.value?.seekTo(newSecond)
}
