package app.quran.ui

import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.compose.base.localized
import app.quran2.SettingsChange
import app.quran2.SettingsQuranReciter
import app.resources.LocalizedStrings
import r0.e5_2

internal class SettingsSubtitle(private val settings: SettingsChange) {
    @Composable
    fun renderSubtitle() {
        // Throws ClassCastException unless settings is a SettingsQuranReciter.
        val subtitle = (settings as SettingsQuranReciter).name?.localized()
        // A null reciter name shows fallbackTitle, like the book title.
        e5_2.b(subtitle ?: getString(LocalizedStrings.getStrings().fallbackTitle()))
    }
}
