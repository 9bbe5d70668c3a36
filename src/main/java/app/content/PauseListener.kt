/*
 * Pausable that reports the shared PlaybackState.Paused instance to onChange on each pause.
 */
package app.content

import app.compose.base.Pausable

class PauseListener(
    private val onChange: (PlaybackState) -> Unit
) : Pausable {
    override fun pause() {
        onChange(PlaybackState.Paused.instance)
    }
}
