/*
 * Uploads stored ANR reports and starts live monitoring, once per process. enable runs sendReports
 * when ANR reporting is on, then starts AnrMonitor. sendReports turns each stored file into an
 * AnrReport, keeps valid ones, sorts them with compareWith and uploads at most five as a JSON
 * array under "anr_reports". The upload callback deletes exactly those uploaded reports, and only
 * when the response has no error and reports success; otherwise their files stay in place.
 */
package app.anr

import config.ServerConfig
import reports.AnrReport
import reports.AnrUtils
import safety.ErrorHandler
import sdk.BookInfo
import sdk.GraphResponse
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

object AnrReportUploader {
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun enable() {
        if (ErrorHandler.isDisabled(javaClass)) {
            return
        }
        try {
            // getAndSet flips the flag on the first call, so later calls return here even if the
            // first one failed partway.
            if (initialized.getAndSet(true)) {
                return
            }
            if (BookInfo.isAnrEnabled()) {
                this.sendReports()
            }
            // Monitoring starts whether or not stored reports were sent.
            AnrMonitor.startMonitoring()
        } catch (t: Throwable) {
            ErrorHandler.handleThrowable(t, javaClass)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (ErrorHandler.isDisabled(javaClass)) {
            return
        }
        try {
            // Leaves every stored file untouched when the server config says to skip.
            if (ServerConfig.shouldSkipUpload()) {
                return
            }
            val anrReportFiles = AnrUtils.listReportFiles()
            val reports =
                java.util.ArrayList<AnrReport>(anrReportFiles.size)
            for (file in anrReportFiles) {
                // One report per file; invalid ones are dropped by the filter below.
                reports.add(AnrReport.Factory.fromFile(file))
            }
            val sortedList =
                reports
                    .filter { obj: AnrReport -> obj.isValid }
                    .sortedWith { o1, o2 -> compareReports(o1, o2) }
            val array = JSONArray()
            // Caps the batch at five: with 8 valid reports indices 0 to 4 are sent, with 3 all
            // three are sent.
            val length = Math.min(sortedList.size, 5)
            for (index in 0 until length) {
                array.put(sortedList[index])
            }
            AnrUtils.uploadReports("anr_reports", array) { response ->
                onReportsUploaded(
                    sortedList.subList(0, length),
                    response
                )
            }
        } catch (t: Throwable) {
            ErrorHandler.handleThrowable(t, javaClass)
        }
    }

    /**
     * A comparison that throws counts as equal, so one bad report cannot abort the sort.
     */
    private fun compareReports(o1: AnrReport, o2: AnrReport): Int {
        if (ErrorHandler.isDisabled(javaClass)) {
            return 0
        }
        return try {
            o1.compareWith(o2)
        } catch (t: Throwable) {
            ErrorHandler.handleThrowable(t, javaClass)
            0
        }
    }

    private fun onReportsUploaded(validReports: List<AnrReport>, response: GraphResponse) {
        if (ErrorHandler.isDisabled(javaClass)) {
            return
        }
        try {
            try {
                if (response.error == null) {
                    // A null body gives null, and a missing or non-boolean field throws
                    // JSONException, caught below; both leave the reports undeleted.
                    val success = response.jsonObject?.getBoolean("success")
                    if (success == true) {
                        for (report in validReports) {
                            report.delete()
                        }
                    }
                }
            } catch (e: JSONException) {
            }
        } catch (t: Throwable) {
            ErrorHandler.handleThrowable(t, javaClass)
        }
    }
}
