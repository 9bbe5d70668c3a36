/*
 * Waits one second in the caller's coroutine, then calls onClose; cancellation during the wait
 * skips the call.
 */
package app.checker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import alredor.shared.app.prayerchecker.CalendarView

internal class DelayedUpdateAction(
    private val vm: CalendarView
) {

    suspend fun CoroutineScope.invoke() {
        delay(1000L)
        vm.onClose()
    }
}
