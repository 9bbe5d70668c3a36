package app.broadcast

import java.net.SocketException
import java.net.UnknownHostException

val errorMapper: (Throwable) -> LoadError = {
    when (it) {
        is hj.a_2, is hj.b_2 -> {
            ErrorInfo.NetworkError(it.message.orEmpty())
        }

        is SocketException -> {
            ErrorInfo.SocketError(it.message.orEmpty())
        }

        is UnknownHostException ->
            ErrorInfo.UnknownHostError(it.message.orEmpty())

        else -> {
            // Any unmatched throwable becomes ApiError with no code; a null message becomes an
            // empty string.
            ErrorInfo.ApiError(null, it.message.orEmpty())
        }
    }
}
