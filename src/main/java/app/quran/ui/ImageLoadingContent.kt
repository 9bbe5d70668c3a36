/*
 * Placeholder shown while a page image loads. It is a column centered both ways, holding the
 * localized page-loading text filled with the page number, above a progress indicator.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.base.getStringWithArgs
import app.resources.LocalizedStrings

class ImageLoadingContent(
    private val modifier: Modifier,
    private val pageNumber: Int
) {
    @Composable
    fun renderLoading() {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val pageNumber = pageNumber
            val strings = LocalizedStrings.getCalendarStringsDefault()
            Text(
                text = getStringWithArgs(
                    strings.pageLoadingFormat(),
                    arrayOf(pageNumber)
                )
            )
            // This indicator takes no progress value, so it keeps spinning for as long as this
            // content stays composed.
            CircularProgressIndicator()
        }
    }
}
