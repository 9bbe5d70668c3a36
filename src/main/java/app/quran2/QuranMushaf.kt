package app.quran2

import alredor.core.LocaleString

/**
 * A page-image book offered in the settings book list; its pages and cover live under path.
 * selected marks the stored book.
 */
data class QuranMushaf(
    val id: String,
    override val name: LocaleString,
    val path: String,
    val selected: Boolean,
) : Reciter2 {
    override val isAvailable: Boolean get() = selected
    override val identifier: String get() = id
}
