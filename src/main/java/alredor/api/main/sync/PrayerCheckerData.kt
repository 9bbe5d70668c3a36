/*
 * Serializable record pairing a date string with an integer value.
 */
package alredor.api.main.sync

import kotlinx.serialization.Serializable

@Serializable
data class PrayerCheckerData(
	val date: String,
	val value: Int,
)
