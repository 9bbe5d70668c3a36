package app.checker

import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class SwitchEditModeYearsRef(private val view: CalendarView) : () -> Unit {
    /**
     * Both invoke and callSwitchEditModeForYears end at view.onSwitchToEditModeForYears.
     */
    override fun invoke() {
        callSwitchEditModeForYears()
    }

    fun callSwitchEditModeForYears() {
        view.onSwitchToEditModeForYears()
    }
}
