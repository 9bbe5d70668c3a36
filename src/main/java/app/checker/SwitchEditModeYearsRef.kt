package app.checker

import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class SwitchEditModeYearsRef(private val view: CalendarView) : () -> Unit {
    /**
     * Both invoke and callSwitchEditModeForYears end at view.onResume, which sends OnSwitchToEditModeForYears.
     */
    override fun invoke() {
        callSwitchEditModeForYears()
    }

    fun callSwitchEditModeForYears() {
        view.onResume()
    }
}
