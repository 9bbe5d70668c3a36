package app.quran.ui

import app.quran2.QuranInfo
import app.quran2.QuranInfo2

/**
 * Yields the playing ayah as an Ayah only while playback is active.
 */
class CurrentPageLocator(
    private val quranInfo: QuranInfo
) : () -> Ayah? {
    override fun invoke(): Ayah? {
        val info = quranInfo
        val playing = info.playingAyah
        var ret: Ayah? = null
        // Gives null when nothing is set as playing, and also when playingAyah exists but
        // isPlaying is false.
        if (playing != null) {
            ret = if (playing.isPlaying) Ayah(playing.surah, playing.ayah) else null
        }
        return ret
    }
}
