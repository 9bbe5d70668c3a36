/*
 * Holds a zoom factor with a list of per-font Quran settings, as ChildSettings.
 */
package app.quran2

data class FontSettings(
    val zoom: Float,
    val items: List<QuranFontSettings>
): ChildSettings
