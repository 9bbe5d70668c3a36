/*
 * Serializable pair of token strings; both fields are required and non-null.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable

@Serializable
data class AppTokensDto(
    val refreshToken: String,
    val accessToken: String
)
