package app.checker

import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class CloseEditModeRef(private val view: CalendarView) : () -> Unit {
    /**
     * Both invoke and callCloseEditMode end at view.onCancel, which sends OnCloseEditMode.
     */
    override fun invoke() {
        callCloseEditMode()
    }

    fun callCloseEditMode() {
        view.onCancel()
    }
}
