/*
 * Serializable record of four required, non-null string fields with no defaults.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable

@Serializable
data class DeviceData(
    val deviceId: String,
    val deviceName: String,
    val osName: String,
    val appVersion: String
)
