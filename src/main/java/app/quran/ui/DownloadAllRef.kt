/*
 * Wraps a QuranView2 so the download-all click forwards to onClickDownloadAllPages.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView2

internal class DownloadAllRef(
    private val receiver: QuranView2
) {
    operator fun invoke() {
        receiver.onClickDownloadAllPages()
    }
}
