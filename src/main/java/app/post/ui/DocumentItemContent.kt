/*
 * Lazy list item that draws a document's content and entities as full-width rich text and routes
 * clicks on tagged spans to a handler bound to the post view.
 */
package app.post.ui

import androidx.compose.foundation.layout.fillMaxWidth
import feed.FeedDocumentData
import app.post.PostView

class DocumentItemContent(private val document: FeedDocumentData, private val view: PostView) {

    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        // The handler is remembered per view, so recompositions reuse one instance until the view
        // changes.
        app.backpress.RichText(
            document.content,
            androidx.compose.ui.Modifier.fillMaxWidth(),
            document.entities,
            onLinkClick = androidx.compose.runtime.remember(view) { LinkTagHandler(view) }
        )
    }

    class LinkTagHandler(private val view: PostView) : (String, String) -> Unit {
        override fun invoke(tag: String, value: String) {
            handleTagClick(tag, value)
        }

        fun handleTagClick(tag: String, value: String) {
            // LINK and TEXT_LINK values are opened as URLs; any tag not listed here is ignored.
            when (tag) {
                "PHONE" -> {
                    view.showError(value)
                }
                "LINK", "TEXT_LINK" -> {
                    view.openUrl(value)
                }
            }
        }
    }
}
