/*
 * A SettingsChange carrying a book name, which may be null.
 */
package app.quran2

import alredor.core.LocaleString

data class SettingsQuranBook(val name: LocaleString?): SettingsChange
