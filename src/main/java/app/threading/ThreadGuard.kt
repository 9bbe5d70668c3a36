package app.threading

import android.os.Looper
import violations.ViolationHandlers

/** Reports code that runs off the main thread. */
object ThreadGuard {
    /**
     * Resolved once, on first use; stays null for the process lifetime if the main looper's thread
     * cannot be read.
     */
    private val mainThreadId by lazy(MainThreadIdProvider.instance)

    /** Reports a thread boundary violation when called off the app's main/UI thread. */
    @JvmStatic
    fun reportOffMainThread() {
        // With no known main thread id nothing is reported, so a failed lookup silences every
        // check.
        if (mainThreadId != null &&
            (Thread.currentThread().id != mainThreadId)) {
            ViolationHandlers.getHandler().invoke(
                OffMainThreadReport(Thread.currentThread().name)
            )
        }
    }

    /** Looks up the main thread's id, or null when it cannot be read. */
    private class MainThreadIdProvider private constructor() : () -> Long? {
        override fun invoke(): Long? {
            return try {
                Looper.getMainLooper().thread.id
            } catch (e: Exception) {
                null
            }
        }

        companion object {
            val instance = MainThreadIdProvider()
        }
    }
}
