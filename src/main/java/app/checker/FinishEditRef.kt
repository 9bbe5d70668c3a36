package app.checker

import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class FinishEditRef(private val view: CalendarView) : () -> Unit {
    /**
     * Both invoke and callFinishEdit end at view.showLoading, which sends OnFinishEdit.
     */
    override fun invoke() {
        callFinishEdit()
    }

    fun callFinishEdit() {
        view.showLoading()
    }
}
