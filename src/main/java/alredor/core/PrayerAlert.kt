/*
 * Serializable prayer alert whose sound defaults to null and remind to 0 when absent.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
data class PrayerAlert(val notify: Boolean, val sound: PrayerAlertSound? = null, val remind: Int = 0)
