/*
 * Serializable sign-up body with no email or password: language, user settings, fcmToken, and the
 * device and app fields.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable
import alredor.core.Language
import alredor.core.UserSettings

@Serializable
data class TelegramSignUpRequest(
    val language: Language,
    val settings: UserSettings,
    val fcmToken: String,
    val deviceId: String,
    val deviceName: String,
    val osName: String,
    val appVersion: String
)
