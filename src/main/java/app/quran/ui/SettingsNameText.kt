package app.quran.ui

import androidx.compose.runtime.Composable
import app.quran2.SettingsChange
import app.quran2.SettingsQuranFont
import r0.e5_2

internal class SettingsNameText(private val settings: SettingsChange) {
    @Composable
    fun renderName() {
        // Throws ClassCastException unless settings is a SettingsQuranFont.
        e5_2.b((settings as SettingsQuranFont).font.name)
    }
}
