package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class FinishExcuseReference(private val receiver: PrayerCheckerView) :
    (Long) -> Unit {
    /**
     * p1 is passed to onFinishExuseState unchanged, with no check here.
     */
    override fun invoke(p1: Long) {
        receiver.onFinishExuseState(p1)
    }
}
