/*
 * Serializable user profile in which email, phone number and country code may be null, while
 * username, display name, id, language and settings are required.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable
import alredor.core.Language
import alredor.core.UserSettings

@Serializable
data class UserData(
    val email: String?,
    val phoneNumber: String?,
    val username: String,
    val displayName: String,
    val userId: String,
    val language: Language,
    val countryCode: String?,
    val settings: UserSettings
)
