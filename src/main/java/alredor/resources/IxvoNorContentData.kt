package alredor.resources

import kotlinx.serialization.Serializable

/**
 * The items of the bundled dua book with the same id.
 */
@Serializable
data class IxvoNorContentData(
    val id: Long,
    val items: List<DuaItemData>
)
