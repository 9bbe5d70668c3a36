/*
 * Serializable author id and name; both fields are required when decoding.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable

@Serializable
data class AuthorInfoDto(
    val id: Long,
    val name: String,
)
