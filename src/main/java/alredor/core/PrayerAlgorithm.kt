package alredor.core

import kotlinx.serialization.Serializable

/**
 * Calculation method values for the prayers of a prayer calculation method.
 */
@Serializable
public data class PrayerAlgorithm(
    public val fajr: AlgorithmMethodValue,
    public val asr: AlgorithmMethodValue,
    public val maghrib: AlgorithmMethodValue,
    public val isha: AlgorithmMethodValue,
) {
    /**
     * Only the fajr and isha values are shown; the asr and maghrib values never appear in this
     * text.
     */
    public fun formatAngles(): String = buildString {
        append(fajr.value).append("°, ")
        append(isha.value).append("°")
    }
}
