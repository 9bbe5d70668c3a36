package app.post.ui

import app.post.PostView as PostActions

/**
 * Routes entity taps: phone entities go to the phone action, links to the link action.
 */
internal class LinkClickHandler(
    private val postView: PostActions
) {
    private val onPhoneClick = postView::showError
    private val onWebsiteClick = postView::openUrl

    fun handleLinkClick(tag: String, value: String) {
        // Tags other than PHONE, TEXT_LINK and LINK are ignored. The value is passed through
        // unchanged.
        when (tag) {
            "PHONE" -> onPhoneClick(value)
            "TEXT_LINK", "LINK" -> onWebsiteClick(value)
        }
    }
}
