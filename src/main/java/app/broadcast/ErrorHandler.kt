/*
 * Publishes app messages, mostly errors, through an observable value. On an HTTP 401 response it
 * also switches to the main dispatcher to open the login page. executeSafely sends every failure
 * from a suspend block into handleError, and postMessage publishes other messages on the same
 * value.
 */
package app.broadcast

import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import io.ktor.client.plugins.ResponseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.AdLogger

class ErrorHandler(
    private val goToLoginPage: suspend () -> Unit,
) {

    private val events = MutableValue<AppMessage>(AppMessage.None)
    val state: Value<AppMessage> = events

    suspend fun handleError(e: Throwable): Boolean {
        // A throwable with no message leaves the last published message unchanged.
        e.message?.let { events.value = ErrorInfo.ApiError(null, message = it) }
        // An unauthorized response sends the user back to the login page.
        return if (e is ResponseException) {
            if (e.response.status.value == 401) {
                withContext(Dispatchers.Main) {
                    goToLoginPage()
                }
                // true means navigation already dealt with the error; every other error returns
                // false.
                true
            } else false
        } else false
    }

    fun postMessage(message: AppMessage) {
        events.value = message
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
            null
        }
}
