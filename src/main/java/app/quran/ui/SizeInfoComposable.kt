/*
 * Builds the supporting line of a download row. It shows the duration from formatHms alone, or,
 * once a total size is known, a localized text that holds the percentage, the downloaded megabytes
 * and that duration.
 */
package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getStringWithArgs
import app.quran2.AudioDownload
import app.resources.LocalizedStrings

internal class SizeInfoComposable(private val download: AudioDownload) {
    @Composable
    fun composeSizeInfo() {
        var durationLabel = formatHms(download.totalDuration)
        // A totalBytes of 0 leaves only the duration, so a row with no size yet shows no
        // percentage.
        if (download.totalBytes != 0L) {
            // toInt truncates, so a progress of 99.9 shows as 99.
            val percentage = download.progress.toInt()
            // Bytes divide by 1,048,576, so 5,242,880 cached bytes show as 5.0 MB.
            val downloadedMB = download.cachedBytes.toFloat() / (1024 * 1024)

            durationLabel = getStringWithArgs(
                format = LocalizedStrings.getCalendarStringsDefault().downloadingPercentage,
                percentage, downloadedMB, durationLabel
            )
        }

        Text(text = durationLabel)
    }
}
