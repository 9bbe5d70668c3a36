/*
 * Maps a thrown exception to a LoadError. Timeouts become NetworkError, socket failures
 * SocketError and unresolved hosts UnknownHostError, and anything else falls through to ApiError.
 */
package app.broadcast

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import java.net.SocketException
import java.net.UnknownHostException

val errorMapper: (Throwable) -> LoadError = {
    when (it) {
        is ConnectTimeoutException, is SocketTimeoutException -> {
            // A null exception message becomes an empty string, so every mapped error has a
            // non-null message.
            ErrorInfo.NetworkError(it.message.orEmpty())
        }

        is SocketException -> {
            ErrorInfo.SocketError(it.message.orEmpty())
        }

        is UnknownHostException ->
            ErrorInfo.UnknownHostError(it.message.orEmpty())

        else -> {
            // The code is always null here, because no status is read from the throwable.
            ErrorInfo.ApiError(null, it.message.orEmpty())
        }
    }
}
