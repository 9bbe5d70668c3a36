package app.post.ui

import app.post.PostView

/**
 * Lets view.onNavBack be passed where a no-argument lambda is expected.
 */
class BackNavigationAction4(private val view: PostView) : () -> Unit {
    override fun invoke() = callNavigateBack()

    fun callNavigateBack() = view.onNavBack()
}
