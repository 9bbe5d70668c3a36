package app.platform

import logging.AdLogger

/**
 * Cancellation handler for the geocoder continuation; it only logs.
 */
object GeocodeErrorLogger : Function1<Throwable, kotlin.Unit> {
    override operator fun invoke(it: Throwable) {
        AdLogger.logError(it.localizedMessage ?: it.toString(), it)
    }
}
