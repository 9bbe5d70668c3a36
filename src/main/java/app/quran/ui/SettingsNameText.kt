/*
 * Shows the font name of a settings entry, which must be a SettingsQuranFont or the cast throws.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.quran2.SettingsChange
import app.quran2.SettingsQuranFont
import androidx.compose.material3.Text

internal class SettingsNameText(private val settings: SettingsChange) {
    @Composable
    fun renderName() {
        Text((settings as SettingsQuranFont).font.name)
    }
}
