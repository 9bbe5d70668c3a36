package app.quran2

import alredor.core.LocaleString

/**
 * A text book offered in the settings book list. selected marks the stored book.
 */
data class QuranText(
    val id: String,
    override val name: LocaleString,
    val selected: Boolean,
    val tajweed: Boolean,
) : Reciter2 {
    override val isAvailable: Boolean get() = selected
    override val identifier: String get() = id
}
