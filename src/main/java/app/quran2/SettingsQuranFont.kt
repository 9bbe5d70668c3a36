/*
 * A SettingsChange carrying a chosen QuranScript font and its zoom factor.
 */
package app.quran2

import app.settings.QuranScript

data class SettingsQuranFont(val font: QuranScript, val fontZoom: Float): SettingsChange
