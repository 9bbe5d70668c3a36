/*
 * Holds three serializable on/off flags for feeds, news and prayers.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettings(
    val feeds: Boolean,
    val news: Boolean,
    val prayers: Boolean,
)
