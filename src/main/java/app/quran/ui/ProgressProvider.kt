/*
 * Turns a download's 0–100 progress into a 0–1 fraction, so 100 becomes 1.0.
 */
package app.quran.ui

import app.quran2.AudioDownload

internal class ProgressProvider(private val download: AudioDownload) {
    fun invoke(): Float = download.progress / 100.0f
}
