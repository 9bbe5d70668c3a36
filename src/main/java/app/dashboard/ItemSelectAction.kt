/*
 * One callback type with two bindings: one removes a permission entry through removePlace, and the
 * other shows a calendar day for a prayer checker.
 */
package app.dashboard

import app.db.PrayerChecker
import app.event.HomeView
import app.permission.extra.DeviceExtraPermission

/**
 * The private constructor stores the chosen lambda, so invoke does not need to check which public
 * constructor built it.
 */
internal class ItemSelectAction private constructor(
    private val action: () -> Unit,
) : () -> Unit {

    constructor(homeView: HomeView, place: DeviceExtraPermission) : this({ homeView.removePlace(place) })

    constructor(view: HomeView, checker: PrayerChecker) : this({ view.showCalendarDay(checker) })

    override fun invoke() {
        action()
    }
}
