/*
 * Polls every 500 ms on a single background thread for an ActivityManager entry saying this app's
 * process is not responding, and sends an ANR report carrying the main thread's stack.
 * startMonitoring schedules checkTask, checkTask looks up the ActivityManager from the application
 * context, and reportAnrProcesses scans the error-state list. lastMessage holds the last stack
 * sent, so an identical stack seen on the next poll is not reported again. Each entry point first
 * checks ErrorHandler.isDisabled and passes caught throwables to ErrorHandler.handleThrowable.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import reports.AnrReport
import reports.AnrUtils
import safety.ErrorHandler
import sdk.BookInfo
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object AnrMonitor {
    private val myUid = Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var lastMessage = ""

    @JvmStatic
    fun startMonitoring() {
        if (ErrorHandler.isDisabled(javaClass)) {
            return
        }
        try {
            // Zero initial delay, then each run starts 500 ms after the previous one ends, so slow
            // checks never overlap; checkAnr catches every Throwable, so no run ends exceptionally
            // and cancels later runs.
            scheduler.scheduleWithFixedDelay(checkTask, 0L, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            ErrorHandler.handleThrowable(t, javaClass)
        }
    }

    /**
     * Initialized with the object, before any call to startMonitoring can schedule it.
     */
    private val checkTask = Runnable { checkAnr() }
    private fun checkAnr() {
        if (ErrorHandler.isDisabled(javaClass)) {
            return
        }
        try {
            val activityManager =
                BookInfo.applicationContext().getSystemService(Context.ACTIVITY_SERVICE)
                        as ActivityManager
            reportAnrProcesses(activityManager)
        } catch (e: Exception) {
        } catch (e: Throwable) {
            ErrorHandler.handleThrowable(e, javaClass)
        }
    }

    @JvmStatic
    fun reportAnrProcesses(manager: ActivityManager?) {
        if (ErrorHandler.isDisabled(javaClass)) {
            return
        }
        try {
            if (manager == null) {
                return
            }
            // The list is null when no process is in an error state, which ends the scan.
            val processes = manager.processesInErrorState ?: return
            for (process in processes) {
                // Only not-responding entries whose uid matches this process's uid, read once at
                // object creation, are handled.
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                    process.uid == myUid) {

                    // This app's process is not responding; report each new main thread stack once
                    val thread = Looper.getMainLooper().thread
                    val stackTrace = AnrUtils.getStackTrace(thread)
                    // Reports only a stack that differs from the last one sent and only when
                    // AnrUtils.isForeground accepts the thread.
                    if (!(stackTrace == this.lastMessage || !AnrUtils.isForeground(thread))
                    ) {
                        // Set before sending, so a send that throws still counts as reported.
                        this.lastMessage = stackTrace
                        AnrReport.Factory.create(process.shortMsg, stackTrace).send()
                    }
                }
            }
        } catch (t: Throwable) {
            ErrorHandler.handleThrowable(t, javaClass)
        }
    }
}
