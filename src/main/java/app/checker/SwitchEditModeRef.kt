package app.checker

import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class SwitchEditModeRef(private val view: CalendarView) : () -> Unit {
    /**
     * Both invoke and callSwitchEditMode end at view.showError, which sends OnSwitchToEditMode.
     */
    override fun invoke() {
        callSwitchEditMode()
    }

    fun callSwitchEditMode() {
        view.showError()
    }
}
