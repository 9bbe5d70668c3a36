/*
 * Renders a reciter entry's localized name, or the fallback title string when the name is null.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.compose.base.localized
import app.quran2.SettingsChange
import app.quran2.SettingsQuranReciter
import app.resources.LocalizedStrings
import androidx.compose.material3.Text

internal class SettingsSubtitle(private val settings: SettingsChange) {
    @Composable
    fun renderSubtitle() {
        // Throws ClassCastException unless settings is a SettingsQuranReciter.
        val subtitle = (settings as SettingsQuranReciter).name?.localized()
        Text(subtitle ?: getString(LocalizedStrings.getStrings().fallbackTitle()))
    }
}
