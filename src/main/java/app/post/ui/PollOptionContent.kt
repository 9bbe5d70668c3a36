/*
 * Lazy list item that shows the poll's title as a headline-sized heading; nothing else from the
 * poll is drawn.
 */
package app.post.ui

import feed.FeedPollData

class PollOptionContent(private val poll: FeedPollData) {

    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        androidx.compose.material3.Text(
            text = poll.title,
            style = androidx.compose.material3.MaterialTheme.typography.headlineSmall
        )
    }
}
