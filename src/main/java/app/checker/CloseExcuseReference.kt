package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

/**
 * Function object that forwards each call to receiver.closeExcuseState and takes no arguments.
 */
internal class CloseExcuseReference(private val receiver: PrayerCheckerView) :
    () -> Unit {
    override fun invoke() {
        closeExcuseState()
    }

    fun closeExcuseState() = receiver.closeExcuseState()
}
