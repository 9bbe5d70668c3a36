/*
 * Deferred back navigation: a function object that, when whoever receives it invokes it, calls
 * dismiss on the calendar view.
 */
package app.checker

import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class NavigateBackRef(private val view: CalendarView) : () -> Unit {
    /**
     * Both invoke and callNavigateBack end at view.dismiss.
     */
    override fun invoke() {
        callNavigateBack()
    }

    fun callNavigateBack() {
        view.dismiss()
    }
}
