/*
 * Runs an event only if intervalMillis have passed since the previous call; every call, run or
 * dropped, restarts the window.
 */
package app.compose.base

internal class ThrottledEventCutter(private val intervalMillis: Long) : EventSink {
    private var lastEventTime: Long = 0
    private fun getCurrentTime(): Long = System.currentTimeMillis()

    override fun onEvent(event: () -> Unit) {
        val currentTime = getCurrentTime()
        if (currentTime - lastEventTime >= intervalMillis) {
            event()
        }
        lastEventTime = getCurrentTime()
    }
}
