package app.platform

import logging.AdLogger

/**
 * Logs a geocoder failure: the continuation's cancellation handler and the blocking call's errors.
 */
object GeocodeErrorLogger : Function1<Throwable, kotlin.Unit> {
    override operator fun invoke(it: Throwable) {
        AdLogger.logError(it.localizedMessage ?: it.toString(), it)
    }
}
