/*
 * Wraps the surah subtitle in the style value read from m2_2.a.c(composer, m2_2.b).l().
 * ChapterItemContent supplies it inside ProvideContentColor, and it delegates the text itself to
 * SurahTitleText.
 */
package app.quran.ui

import kotlin.jvm.internal.Lambda
import r0.e5_2
import r0.m2_2

internal class SurahTitleContent(
    private val title: String
) : Lambda<Unit>(2), Function2<t0.m_2, Int, Unit> {

    override fun invoke(composer: t0.m_2, changed: Int) {
        // The body is skipped only when changed masked with 0xb equals 2 and composer.j() is true;
        // for changed = 2, skipping depends on j().
        if ((changed and 0xb) != 2 || !composer.j()) {
            if (t0.p_2.G()) t0.p_2.S(165399338, changed, -1, "alredor.compose.m3ui.quran.SurahListSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:1772)")
            // Applies the theme's text style to the subtitle text.
            e5_2.a(
                m2_2.a.c(composer, m2_2.b).l(),
                b1.c_2.b(
                    composer,
                    -822388583,
                    true,
                    SurahTitleText(title)
                ),
                composer,
                48
            )
            if (t0.p_2.G()) t0.p_2.R()
        } else {
            composer.G()
        }
    }
}
