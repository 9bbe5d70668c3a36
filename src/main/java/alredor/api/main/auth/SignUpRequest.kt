/*
 * Serializable sign-up body that nests the user fields and the device fields.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable

@Serializable
data class SignUpRequest(
    val user: UserData,
    val device: DeviceData
)
