/*
 * Serializable pair of a surah number and an ayah number.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class SurahAyahDto(
	val surah: Int,
	val ayah: Int,
) {
}
