package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

/**
 * Function object that forwards each invocation to receiver.intentBack and holds nothing but
 * the receiver.
 */
internal class NavigateBackReference(private val receiver: PrayerCheckerView) :
    () -> Unit {
    override fun invoke() {
        navigateBack()
    }

    fun navigateBack() = receiver.intentBack()
}
