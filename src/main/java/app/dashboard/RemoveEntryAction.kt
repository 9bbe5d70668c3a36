/*
 * A callable action that opens the stored document through view.openFeedItem when invoked.
 */
package app.dashboard

import feed.FeedDocumentData
import app.event.HomeView

class RemoveEntryAction(
    private val view: HomeView,
    private val document: FeedDocumentData
) : () -> Unit {
    override fun invoke() {
        view.openFeedItem(document)
    }
}
