package app.post.ui

import action.PostActions
import ad.PhotoAd
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import components.FormattedText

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
        // The handler is remembered on postView, so it and its function reference are rebuilt only
        // when postView changes. This keeps onLinkClick stable across recompositions.
        val onLinkClicked = remember(postView) { LinkClickHandler(postView)::handleLinkClick }
        FormattedText(
            text = data.text,
            modifier = Modifier.fillMaxWidth(),
            entities = data.entities,
            onLinkClick = onLinkClicked,
        )
    }
}
