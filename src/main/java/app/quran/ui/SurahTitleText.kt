/*
 * Draws the subtitle string built from the revelation label and the ayah count, with every other
 * text argument null, zero or false. Its style and colour come from SurahTitleContent and
 * ChapterItemContent.
 */
package app.quran.ui

import kotlin.jvm.internal.Lambda
import r0.e5_2

internal class SurahTitleText(
    private val title: String
) : Lambda<Unit>(2), Function2<t0.m_2, Int, Unit> {

    override fun invoke(composer: t0.m_2, changed: Int) {
        // The body is skipped only when changed masked with 0xb equals 2 and composer.j() is true;
        // otherwise the text is drawn.
        if ((changed and 0xb) != 2 || !composer.j()) {
            if (t0.p_2.G()) t0.p_2.S(-822388583, changed, -1, "alredor.compose.m3ui.quran.SurahListSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:1773)")
            e5_2.b(
                title,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (t0.p_2.G()) t0.p_2.R()
        } else {
            composer.G()
        }
    }
}
