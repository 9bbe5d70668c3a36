/*
 * Holds one dua entry, linked to a book and a category, with localized text and an optional
 * author.
 */
package dua

import alredor.core.LocaleString

data class DuaItem(
    val id: Long,
    val bookId : Long,
    val categoryId: Long,
    val title: LocaleString,
    val body: LocaleString,
    val author: LocaleString?,
)
