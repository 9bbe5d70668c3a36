/*
 * Serializable holder for one access token string and nothing else.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable

@Serializable
data class AccessTokenDto(
    val accessToken: String
)
