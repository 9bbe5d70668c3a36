package app.post.ui

import app.post.PostView
import t0.i0_2

/**
 * Calls view.close each time r is invoked.
 */
class PostRefreshHandler(private val view: PostView) : i0_2 {
    override fun r() = view.close()
}
