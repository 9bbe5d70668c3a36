/*
 * Builds selectable settings items from book records: QuranText from a Book, QuranMushaf from a
 * QuranBook, each unselected unless selected is passed.
 */
package app.quran2

import app.db.QuranBook
import app.quran.Book

object SettingsFactory {

    /**
     * Item ids are hex strings of the source key: number here, _id below.
     */
    fun createBookItem(book: Book, selected: Boolean = false): QuranText =
        QuranText(
            id = book.number.toHexString(),
            name = book.name,
            selected = selected,
            tajweed = book.tajweed
        )

    fun createBookInfoItem(book: QuranBook, selected: Boolean = false): QuranMushaf =
        QuranMushaf(
            id = book._id.toHexString(),
            name = book.name,
            path = book.path,
            selected = selected
        )
}
