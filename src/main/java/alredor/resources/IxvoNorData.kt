package alredor.resources

import alredor.core.LocaleString
import kotlinx.serialization.Serializable

/**
 * One bundled dua book; version tells a changed book from the stored one.
 */
@Serializable
data class IxvoNorData(
    val id: Long,
    val name: LocaleString,
    val version: String
)
