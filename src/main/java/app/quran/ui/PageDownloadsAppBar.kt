/*
 * Supplies the page-downloads app-bar action: one download icon whose tap goes through a
 * DownloadAllRef to onClickDownloadAllPages on the view.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.ActionButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import alredor.shared.app.quran.QuranView2

internal class PageDownloadsAppBar(private val view: QuranView2) {
    @Composable
    fun RowScope.renderAppBar() {
        // A new bound reference is built on each recomposition.
        ActionButton(
            icon = Icons.Filled.Download,
            onClick = DownloadAllRef(view)::invoke
        )
    }
}
