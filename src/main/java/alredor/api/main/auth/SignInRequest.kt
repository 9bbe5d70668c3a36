/*
 * Serializable sign-in body: an email and password plus the calling device and app details.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable

@Serializable
data class SignInRequest(
    val email: String,
    val password: String,
    val deviceId: String,
    val deviceName: String,
    val osName: String,
    val appVersion: String
)
