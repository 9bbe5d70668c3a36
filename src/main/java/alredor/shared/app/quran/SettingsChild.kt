/*
 * Tells which child sheet is shown: none, or a chapter list of a given type.
 */
package alredor.shared.app.quran

import app.quran2.QuranListType

sealed interface SettingsChild {
    data object None : SettingsChild
    data class QuranChapters(val sheet: QuranListType) : SettingsChild
}
