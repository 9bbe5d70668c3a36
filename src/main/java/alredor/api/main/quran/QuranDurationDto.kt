/*
 * Serializes a time value for one sura and ayah number pair.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class QuranDurationDto(
    val sura: Int,
    val ayah: Int,
    val time: Float,
)
