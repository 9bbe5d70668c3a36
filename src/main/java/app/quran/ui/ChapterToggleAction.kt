package app.quran.ui

import app.quran2.SurahChapterInfo
import kotlin.jvm.internal.Lambda

/**
 * expanded is fixed at construction, so each call flips the value this instance was built with.
 */
internal class ChapterToggleAction(
    private val expanded: Boolean,
    private val surah: SurahChapterInfo,
    private val state: t0.r1_2<SurahChapterInfo?>
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // Collapses the surah when it is expanded, otherwise expands it.
        val target: SurahChapterInfo? = if (expanded) null else surah
        PageListSheetKt.setExpandedSurah(state, target)
    }
}
