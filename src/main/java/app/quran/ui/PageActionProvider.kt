package app.quran.ui

import app.quran2.QuranInfo

/**
 * Yields the selection point of the playing ayah while it is active, else null.
 */
internal class PageActionProvider(
    private val pageInfo: QuranInfo,
) : Function0<SelectionPoint?> {

    override fun invoke(): SelectionPoint? {
        val info = pageInfo.playingAyah
        // Returns null both when nothing is playing and when the playing ayah is not active.
        return if (info != null && info.isPlaying) {
            PageRefMapper(info)
        } else {
            null
        }
    }
}
