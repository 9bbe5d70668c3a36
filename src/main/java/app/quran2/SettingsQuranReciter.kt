/*
 * A SettingsChange carrying a reciter name, which may be null.
 */
package app.quran2

import alredor.core.LocaleString

data class SettingsQuranReciter(val name: LocaleString?): SettingsChange
