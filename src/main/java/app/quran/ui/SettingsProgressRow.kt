/*
 * Shows the useTranslation flag as a switch; with a null change callback it does not react to
 * taps.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.quran2.QuranTranslationSettings
import app.quran2.SettingsChange
import androidx.compose.material3.Switch

internal class SettingsProgressRow(private val settings: SettingsChange) {
    @Composable
    fun renderProgress() {
        Switch((settings as QuranTranslationSettings).useTranslation, null)
    }
}
