package app.quran.ui

import androidx.compose.runtime.Composable
import app.quran2.QuranTranslationSettings
import app.quran2.SettingsChange
import r0.p4_2

internal class SettingsProgressRow(private val settings: SettingsChange) {
    @Composable
    fun renderProgress() {
        // Throws ClassCastException unless settings is a QuranTranslationSettings; only
        // useTranslation is read.
        p4_2.a((settings as QuranTranslationSettings).useTranslation, null)
    }
}
