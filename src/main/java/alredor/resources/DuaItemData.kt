/*
 * Serializable dua entry holding its own id, a category id, and localized title and body.
 */
package alredor.resources

import kotlinx.serialization.Serializable
import alredor.core.LocaleString

@Serializable
data class DuaItemData(
    val id: Long,
    val categoryId: Long,
    val title: LocaleString,
    val body: LocaleString
)
