/*
 * Serializable record of a juz range, running from a start surah and ayah to an end surah and
 * ayah.
 */
package alredor.resources

import kotlinx.serialization.Serializable

@Serializable
data class JuzInfo(
    val number: Int,
    val surahStart: Int,
    val ayahStart: Int,
    val surahEnd: Int,
    val ayahEnd: Int,
)
