/*
 * Renders a book entry's localized name, or the fallback title string when the name is null.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.compose.base.localized
import app.quran2.SettingsChange
import app.quran2.SettingsQuranBook
import app.resources.LocalizedStrings
import androidx.compose.material3.Text

internal class SettingsLocaleTitle(private val settings: SettingsChange) {
    @Composable
    fun renderTitle() {
        // Throws ClassCastException unless settings is a SettingsQuranBook.
        val title = (settings as SettingsQuranBook).name?.localized()
        Text(title ?: getString(LocalizedStrings.getStrings().fallbackTitle()))
    }
}
