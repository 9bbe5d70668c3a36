package app.post.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import app.backpress.RichText
import app.post.PostView
import feed.UserPostData

/**
 * Renders a post's text with tappable entities.
 */
class PostDocumentItem(
    private val post: UserPostData,
    private val view: PostView
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    fun renderItem(it: LazyItemScope) {
        RichText(
            text = post.getContent(),
            modifier = Modifier.fillMaxWidth(),
            entities = post.getEntities(),
            onAnnotationClick = { type, value ->
                when (type) {
                    "LINK",
                    "TEXT_LINK" -> view.openUrl(value)

                    "PHONE" -> view.showError(value)
                }
            }
        )
    }

    @Composable
    override fun invoke(it: LazyItemScope) {
        renderItem(it)
    }
}
