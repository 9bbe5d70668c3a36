/*
 * Holds a ready-made string and renders it as plain Text.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text

internal class PageTitleText(private val text: String) {
    @Composable
    fun renderText() {
        Text(text)
    }
}
