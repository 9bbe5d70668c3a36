package app.dashboard

import app.event.HomeView
import app.db.PrayerChecker

/**
 * Captures one checker, so every click passes it to showMissedPrayers.
 */
class ItemRemoveAction(private val view: HomeView, private val checker: PrayerChecker) :
    () -> Unit {
    override fun invoke() {
        view.showMissedPrayers(checker)
    }
}
