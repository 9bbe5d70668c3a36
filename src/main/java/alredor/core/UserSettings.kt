package alredor.core

import app.settings.QuranScript
import kotlinx.serialization.Serializable

/**
 * The user's own settings, stored with the user. notifications and prayerAlerts are required when
 * decoding; the others fall back to their defaults.
 */
@Serializable
data class UserSettings(
    val notifications: NotificationSettings,
    val prayerAlerts: PrayerAlerts,
    val useTranslation: Boolean = true,
    val quranBook: String? = null,
    val quranReciter: String? = null,
    val quranBookId: String? = null,
    val fontZoom: Float = 1.0f,
    val quranFont: QuranScript = QuranScript.Uthmani,
)
