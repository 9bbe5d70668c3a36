package app.quran2

import app.settings.QuranScript

/**
 * One row of the font screen: a script and whether it is the chosen one.
 */
data class QuranFontSettings(val font: QuranScript, val isSelected: Boolean) : SettingsChange
