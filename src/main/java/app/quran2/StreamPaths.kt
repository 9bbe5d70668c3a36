package app.quran2

import app.measure.AssetUrls

object StreamPaths {

    /**
     * Builds the metadata path for one surah. padStart only pads, so numbers above 999 keep all
     * digits.
     */
    fun buildMetadataPath(reciterPath: String, surahNumber: Int): String {
        // Pad the surah number to 3 digits (e.g., 001)
        val paddedSurah = surahNumber.toString().padStart(3, '0')
        // Surah 7 gives stream/<reciterPath>/007/metadata before AssetUrls.resolve.
        return AssetUrls.resolve("stream/$reciterPath/$paddedSurah/metadata")
    }
}
