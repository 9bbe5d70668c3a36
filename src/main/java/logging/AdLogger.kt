/*
 * Thin layer over Napier: each method passes the message, optional throwable and tag to the Napier
 * call of the same level, and debug, log and error are shortcuts without a throwable.
 */
package logging

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier

/**
 * The app's logger. Messages go to Napier, which prints nothing until setup has installed an
 * output.
 */
object AdLogger {

    fun setup(config: AdLoggerConfig) {
        Napier.base(DebugAntilog())
    }

    fun v(message: String, throwable: Throwable? = null, tag: String? = null) =
        Napier.v(message, throwable, tag)

    fun d(message: String, throwable: Throwable? = null, tag: String? = null) =
        Napier.d(message, throwable, tag)

    fun e(message: String, throwable: Throwable? = null, tag: String? = null) =
        Napier.e(message, throwable, tag)

    fun debug(message: String, tag: String? = null) = Napier.d(message, null, tag)

    /**
     * log goes to Napier's info level, which sits between debug and error.
     */
    fun log(message: String, tag: String? = null) = Napier.i(message, null, tag)

    fun error(message: String, tag: String? = null) = Napier.e(message, null, tag)

    fun logError(message: String, throwable: Throwable?, tag: String? = null) =
        Napier.e(message, throwable, tag)
}
