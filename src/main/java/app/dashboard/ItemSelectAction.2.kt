package app.dashboard

import app.event.HomeView
import app.db.PrayerChecker

/**
 * Captures one checker, so every click passes it to showCalendarDay.
 */
class ItemSelectAction(private val view: HomeView, private val checker: PrayerChecker) :
    () -> Unit {
    override fun invoke() {
        view.showCalendarDay(checker)
    }
}
