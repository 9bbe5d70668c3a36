package app.quran.ui

import app.quran2.PlayingAyah

/**
 * Maps a playing ayah to its selection point.
 */
internal object PageRefMapper : Function1<PlayingAyah, SelectionPoint> {
    fun toPageRef(ayah: PlayingAyah): SelectionPoint {
        // Chapter is passed first and verse second.
        return SelectionPoint(ayah.surah, ayah.ayah)
    }

    override fun invoke(p1: PlayingAyah): SelectionPoint {
        return toPageRef(p1)
    }
}
