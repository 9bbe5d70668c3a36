package app.broadcast

import events.EventChannel
import events.Events
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.AdLogger

class ErrorHandler(
    private val goToLoginPage: suspend () -> Unit,
) {

    private val events = EventChannel<NotificationStepScreen>(MessageState.Idle)
    val state: Events<NotificationStepScreen> = events

    suspend fun handleError(e: Throwable): Boolean {
        // Every error with a message is posted, including a 401 that also redirects; a null
        // message posts nothing.
        e.message?.let { events.emit(ErrorInfo.ApiError(null, message = it)) }
        // An unauthorized response sends the user back to the login page.
        return if (e is ij.c_2) {
            if (e.a().f().h0() == 401) {
                // Navigation runs on the main thread.
                withContext(Dispatchers.Main) {
                    goToLoginPage()
                }
                true
            } else false
        } else false
    }

    fun postMessage(message: NotificationStepScreen) {
        events.emit(message)
    }

    // Runs the block; on failure waits briefly, logs and reports the error, then returns null.
    suspend fun<T> executeSafely(block: suspend () -> T): T? =
        try {
            block()
        } catch (e: Throwable) {
            delay(200)
            AdLogger.d(
                "MVI: error message ${e.message} ${e.stackTraceToString()}"
            )
            handleError(e)
            // A block that legitimately returns null looks the same as a failure.
            null
        }
}
