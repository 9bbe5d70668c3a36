/*
 * Shows the reciter's name, passed through localized(), as a Material 3 Text.
 */
package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.localized
import app.quran2.Reciter

class ReciterNameText(private val reciter: Reciter) {
    @Composable
    fun renderReciterName() {
        Text(text = reciter.name.localized())
    }
}
