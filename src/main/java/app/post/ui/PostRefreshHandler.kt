package app.post.ui

import androidx.compose.runtime.DisposableEffectResult
import app.post.PostView

/**
 * Leaves full-screen video each time the effect is disposed.
 */
class PostRefreshHandler(private val view: PostView) : DisposableEffectResult {
    override fun dispose() = view.onExitFullScreenVideo()
}
