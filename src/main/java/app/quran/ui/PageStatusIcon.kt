/*
 * Shows whether a page is stored: a check in the primary colour when downloaded, otherwise a
 * cloud-download icon in the outline colour.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.VectorIcon
import app.quran2.PageDownload
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.MaterialTheme

internal class PageStatusIcon(private val page: PageDownload) {
    @Composable
    fun renderIcon() {
        val icon = if (page.downloaded) Icons.Filled.CheckCircle else Icons.Filled.CloudDownload
        // Icon and tint read the same flag, so they always change together.
        val tint = (if (page.downloaded) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline)
        VectorIcon(imageVector = icon, tint = tint)
    }
}
