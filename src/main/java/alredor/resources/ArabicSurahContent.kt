package alredor.resources

import kotlinx.serialization.Serializable

/**
 * The Arabic text of one bundled surah, ayah by ayah.
 */
@Serializable
data class ArabicSurahContent(
    val surahNumber: Int,
    val ayahs: List<Ayah>
) {
    @Serializable
    data class Ayah(
        val ayahNumber: Int,
        val text: String
    )
}
