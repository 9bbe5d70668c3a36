/*
 * A pickable entry with an availability flag, an identifier and a localized name.
 */
package app.quran2

import alredor.core.LocaleString

interface Reciter2 {
    val isAvailable: Boolean
    val identifier: String
    val name: LocaleString
}
