/*
 * Serializable root holding surah and juz lists, both required when decoding.
 */
package alredor.resources

import kotlinx.serialization.Serializable

@Serializable
data class QuranMetadata(
    val surahList: List<SurahInfo>,
    val juzList: List<JuzInfo>
)
