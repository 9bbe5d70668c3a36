/*
 * Serializable wrapper that pairs a version number with a list of dua category records.
 */
package alredor.resources

import kotlinx.serialization.Serializable

@Serializable
data class DuaCategoryListData(
    val version: Int,
    val items: List<DuaCategoryData>
)
