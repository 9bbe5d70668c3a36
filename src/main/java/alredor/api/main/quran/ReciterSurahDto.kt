/*
 * Serializable pair of starting and ending integers, with no check on their order.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class ReciterSurahDto(
	val starting: Int,
	val ending: Int,
)
