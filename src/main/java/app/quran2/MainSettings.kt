/*
 * Groups a list of SettingsChange entries into one settings value.
 */
package app.quran2

data class MainSettings(
    val items: List<SettingsChange>
)
