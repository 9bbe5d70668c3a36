/*
 * A callable action that passes the stored scheduled entry to view.hideFeedItem when invoked.
 */
package app.dashboard

import feed.ScheduledEntry
import app.event.HomeView

class ShowItemAction(private val view: HomeView, private val entry: ScheduledEntry) :
    () -> Unit {
    override fun invoke() {
        view.hideFeedItem(entry)
    }
}
