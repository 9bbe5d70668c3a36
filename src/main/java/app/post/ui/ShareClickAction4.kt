package app.post.ui

import app.post.PostView

/**
 * Lets view.onShare be passed where a no-argument lambda is expected.
 */
class ShareClickAction4(private val view: PostView) : () -> Unit {
    override fun invoke() = callClickShare()

    fun callClickShare() = view.onShare()
}
