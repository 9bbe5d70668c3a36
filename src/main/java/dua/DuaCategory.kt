/*
 * Holds one dua category with a localized name, sort position, icon and color.
 */
package dua

import alredor.core.LocaleString

data class DuaCategory(
    val id: Long,
    val name: LocaleString,
    val sortOrder: Int,
    val icon: String,
    val color: String,
)
