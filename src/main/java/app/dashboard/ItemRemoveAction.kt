/*
 * Wraps one of two HomeView calls as a no-argument callback: opening a feed entry, or showing
 * missed prayers.
 */
package app.dashboard

import app.db.PrayerChecker
import feed.Entry
import app.event.HomeView

class ItemRemoveAction private constructor(
    private val action: () -> Unit
) : () -> Unit {

    constructor(homeView: HomeView, item: Entry) : this({ homeView.openFeedItem(item) })

    constructor(view: HomeView, checker: PrayerChecker) : this({ view.showMissedPrayers(checker) })

    override fun invoke() {
        action()
    }
}
