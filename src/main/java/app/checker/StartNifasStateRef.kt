/*
 * Turns startNifasState on the captured view into a no-argument function object.
 */
package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class StartNifasStateRef(
	private val receiver: PrayerCheckerView,
) : () -> Unit
{
	override fun invoke() {
		receiver.startNifasState()
	}
}
