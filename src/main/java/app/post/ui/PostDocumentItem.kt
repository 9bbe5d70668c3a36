/*
 * Draws a user post's text as full-width rich text in a lazy list item and routes taps on its link
 * entities to the view.
 */
package app.post.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import app.backpress.RichText
import app.post.PostView
import feed.UserPostData

class PostDocumentItem(
    private val post: UserPostData,
    private val view: PostView
) {
    @Composable
    fun renderItem(it: LazyItemScope) {
        // The tap type picks the action: LINK and TEXT_LINK open the value as a URL, PHONE passes
        // it to showError, and any other type does nothing.
        RichText(
            text = post.content,
            modifier = Modifier.fillMaxWidth(),
            entities = post.entities,
            onLinkClick = { type, value ->
                when (type) {
                    "LINK",
                    "TEXT_LINK" -> view.openUrl(value)

                    "PHONE" -> view.showError(value)
                }
            }
        )
    }

    @Composable
    operator fun invoke(it: LazyItemScope) {
        renderItem(it)
    }
}
