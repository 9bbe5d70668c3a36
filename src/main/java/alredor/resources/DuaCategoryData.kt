/*
 * Serializable record describing one dua category: its id, localized name, sort position, icon and
 * color.
 */
package alredor.resources

import kotlinx.serialization.Serializable
import alredor.core.LocaleString

@Serializable
data class DuaCategoryData(
    val id: Long,
    val name: LocaleString,
    val sortOrder: Int,
    val icon: String,
    val color: String
)
