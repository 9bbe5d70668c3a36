/*
 * Shows an ad's content as full-width formatted text with its entities, and routes taps on
 * entities through LinkClickHandler to the post view's actions.
 */
package app.post.ui

import app.post.PostView as PostActions
import feed.PhotoAdData as PhotoAd
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.backpress.RichText as FormattedText

/**
 * Renders the ad's text with its entities.
 * Delegates link taps to LinkClickHandler.
 */
internal class TextItemLambda(
    private val data: PhotoAd,
    private val postView: PostActions,
) {
    @Composable
    fun renderTextItem(item: LazyItemScope) {
        // Remembered per postView, so the same handler reference is passed across recompositions
        // and rebuilt only when postView changes.
        val onLinkClicked = remember(postView) { LinkClickHandler(postView)::handleLinkClick }
        FormattedText(
            text = data.content,
            modifier = Modifier.fillMaxWidth(),
            entities = data.entities,
            onLinkClick = onLinkClicked,
        )
    }
}
