/*
 * Lays out one button per number from 1 to surah.ayahCount, wrapped across lines with 4.0f
 * spacing. Each button is labelled by ChapterNumberText and, when clicked, runs a ChapterPageClick
 * that calls onPageClick with chapterNumber and that number. ChapterItemContent passes this
 * content together with its expanded flag.
 */
package app.quran.ui

import app.quran2.SurahChapterInfo
import kotlin.jvm.internal.Lambda

internal class PageNumbersRow(
    private val surah: SurahChapterInfo,
    private val onPageClick: Function2<Int, Int, Unit>,
    private val chapterNumber: Int
) : Lambda<Unit>(3), Function3<r.g_2, t0.m_2, Int, Unit> {

    override fun invoke(animatedVisibilityScope: r.g_2, composer: t0.m_2, changed: Int) {
        // Unlike the other content classes shown, this one has no changed-bit skip check, so the
        // whole body runs on every call.
        if (t0.p_2.G()) t0.p_2.S(-943167351, changed, -1, "alredor.compose.m3ui.quran.SurahListSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:1808)")
        val arrangement = z.c_2.a
        val spacing = 4.0f
        // Both directions use the same 4.0f gap.
        val p = arrangement.p(u2.i_2.h(spacing), f1.b_2.a.g())
        val o = arrangement.o(u2.i_2.h(spacing))
        composer.y(1098475987)
        val m = androidx.compose.ui.d_2.a_5
        val a = z.t_2.m(p, o, Int.MAX_VALUE, composer, 54)
        composer.y(-1323940314)
        val compositeKeyHash = t0.j_2.a(composer, 0)
        val localMap = composer.o()
        val f = a2.g_2.u1
        val h = f.a()
        val b2 = y1.w_2.b(m)
        if (composer.k() !is t0.f_2) {
            t0.j_2.c()
        }
        composer.E()
        if (composer.f()) {
            composer.b(h)
        } else {
            composer.p()
        }
        val a2 = t0.u3_2.a(composer)
        t0.u3_2.b(a2, a, f.c())
        t0.u3_2.b(a2, localMap, f.e())
        val setHash = f.b()
        if (a2.f() || a2.z() != compositeKeyHash) {
            a2.q(compositeKeyHash)
            a2.R(compositeKeyHash, setHash)
        }
        b2.invoke(t0.t2_2.a(t0.t2_2.b(composer)), composer, 0)
        composer.y(2058660585)
        val flowRowScope = z.w_2.b
        composer.y(1219060385)
        // One button per number from 1 to the surah's ayah count.
        val it = IntRange(1, surah.ayahCount).iterator()
        while (it.hasNext()) {
            // IntRange(1, 0) is empty, so an ayahCount of 0 adds no buttons, while 7 adds buttons
            // numbered 1 to 7.
            val page = it.nextInt()
            composer.y(-857621835)
            // The stored handler is rebuilt when onPageClick, chapterNumber or page reports a
            // change, or when the slot holds t0.m_2.a.a(); otherwise the previous ChapterPageClick
            // is reused.
            val zB = composer.B(onPageClick) or composer.d(chapterNumber) or composer.d(page)
            var objZ = composer.z()
            if (zB || objZ == t0.m_2.a.a()) {
                objZ = ChapterPageClick(onPageClick, chapterNumber, page)
                composer.q(objZ)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = objZ as Function0<Unit>
            composer.O()
            r0.g0_2.a(onClick, b1.c_2.b(composer, 616657707, true, ChapterNumberText(page)), null, false, null, null, null, null, null, null, null, composer, 48, 0, 2044)
        }
        composer.O()
        composer.O()
        composer.t()
        composer.O()
        composer.O()
        if (t0.p_2.G()) t0.p_2.R()
    }
}
