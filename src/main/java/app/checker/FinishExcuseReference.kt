package app.checker

import alredor.shared.app.prayerchecker.ExcuseState
import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class FinishExcuseReference(private val receiver: PrayerCheckerView) :
    (ExcuseState.Ongoing) -> Unit {
    /**
     * p1 is passed to cancelOngoingExcuse unchanged, with no check here; it sends OnFinishExuseState
     * with p1's id.
     */
    override fun invoke(p1: ExcuseState.Ongoing) {
        receiver.cancelOngoingExcuse(p1)
    }
}
