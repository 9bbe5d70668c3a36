/*
 * Handles a click on one download row by passing that AudioDownload to view.showSource.
 */
package app.quran.ui

import app.quran2.AudioDownload
import alredor.shared.app.quran.QuranView2

internal class DownloadAction(
    private val view: QuranView2,
    private val download: AudioDownload
) {
    fun onClick() {
        view.showSource(download)
    }
}
