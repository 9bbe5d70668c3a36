/*
 * Function object that forwards each call to receiver.onSwitchToCalendarMode and holds only the
 * receiver.
 */
package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class SwitchToCalendarReference(private val receiver: PrayerCheckerView) :
    () -> Unit {
    override fun invoke() {
        switchToCalendarMode()
    }

    fun switchToCalendarMode() = receiver.onSwitchToCalendarMode()
}
