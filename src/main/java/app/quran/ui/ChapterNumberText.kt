/*
 * Shows one page number as text. It is used as the label of each button in PageNumbersRow, with
 * page turned into a string by toString and the remaining text arguments left null, zero or false.
 */
package app.quran.ui

import kotlin.jvm.internal.Lambda
import r0.e5_2

internal class ChapterNumberText(
    private val page: Int
) : Lambda<Unit>(2), Function2<t0.m_2, Int, Unit> {

    override fun invoke(composer: t0.m_2, changed: Int) {
        // The body is skipped only when changed masked with 0xb equals 2 and composer.j() is true;
        // for changed = 3, the mask gives 3 and it always runs.
        if ((changed and 0xb) != 2 || !composer.j()) {
            if (t0.p_2.G()) t0.p_2.S(616657707, changed, -1, "alredor.compose.m3ui.quran.SurahListSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:1815)")
            e5_2.b(
                page.toString(),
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
