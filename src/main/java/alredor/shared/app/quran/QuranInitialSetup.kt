/*
 * Represents the initial setup state: either nothing, or lists of books and reciters with a
 * current stage, an optional selected book and an extra-files download flag.
 */
package alredor.shared.app.quran

import app.quran2.ContentType
import app.quran2.Reciter2

sealed interface QuranInitialSetup {
    data object None : QuranInitialSetup

    data class SetupQuranAndReciter(
        val books: List<Any>,
        val reciters: List<Any>,
        val stage: ContentType = ContentType.Book,
        val selectedBook: Reciter2? = null,
        val downloadingExtraFiles: Boolean = false,
    ) : QuranInitialSetup
}
