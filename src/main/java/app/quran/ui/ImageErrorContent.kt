/*
 * Shown in place of a page image when loading fails: the localized error message, centered in a
 * box built from the caller's modifier plus 12 dp of padding on every side.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import app.resources.LocalizedStrings

class ImageErrorContent(
    private val modifier: Modifier
) {
    @Composable
    fun renderError() {
        // Padding is chained after the caller's modifier, so it sits inside any size that modifier
        // sets.
        Box(
            modifier = modifier.padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = getString(LocalizedStrings.getCalendarStringsDefault().imageLoadError()),
                textAlign = TextAlign.Center
            )
        }
    }
}
