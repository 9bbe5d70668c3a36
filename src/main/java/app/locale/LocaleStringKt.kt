/*
 * Resolves a LocaleString to its text for the current app language's code.
 */
package app.locale

import app.resources.LocalizedStrings
import alredor.core.LocaleString

val LocaleString.localized: String get() = this[LocalizedStrings.languageCode(LocalizedStrings.current.language)]
