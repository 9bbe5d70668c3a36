/*
 * Releases the given ExoPlayer when the owning disposable effect leaves composition or restarts.
 */
package app.content

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ReleaseOnDispose(val player: ExoPlayer): DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
