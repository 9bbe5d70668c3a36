/*
 * Shows the reciter's name as localized text, with no line limit or overflow handling.
 */
package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.localized
import app.quran2.Reciter2

internal class BookNameComposable(private val reciter: Reciter2) {
    @Composable
    fun composeBookName() {
        Text(reciter.name.localized())
    }
}
