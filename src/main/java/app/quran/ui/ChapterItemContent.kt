/*
 * Draws one surah entry: an outer column holding a row (badge, name and subtitle, revelation icon,
 * image, optional expand toggle), followed by a page-number grid handed over together with the
 * expanded flag. invoke picks the revelation label and icon from surah.origin, lays out the row,
 * then passes PageNumbersRow to r.e_2.d. Expansion is shared through expandedState, which the
 * toggle's ChapterToggleAction writes. state feeds only the badge highlight, and onPageClick is
 * passed unchanged into every page button.
 */
package app.quran.ui

import app.quran2.SurahChapterInfo
import app.resources.LocalizedStrings
import kotlin.jvm.internal.Lambda
import r0.e5_2
import r0.m2_2
import r0.s0_2
import app.compose.base.UiUtilsKt
import app.icons.LayersIcon
import app.icons.PersonIcon
import app.settings.RevelationPlace
import app.backpress.ActionButton
import app.backpress.VectorIcon
import app.backpress.VectorImage
import app.backpress.ProvideContentColor

/**
 * chapterNumber is used twice, for the badge highlight and as the first argument of every page
 * click; surahName is shown as given and is not read from surah.
 */
internal class ChapterItemContent(
    private val surah: SurahChapterInfo,
    private val expanded: Boolean,
    private val chapterNumber: Int,
    private val state: t0.p3_2<Int?>,
    private val surahName: String,
    private val imageVector: p1.d_2,
    private val expandedState: t0.r1_2<SurahChapterInfo?>,
    private val onPageClick: Function2<Int, Int, Unit>
) : Lambda<Unit>(3), Function3<z.f_2, t0.m_2, Int, Unit> {

    override fun invoke(receiver: z.f_2, composer: t0.m_2, changed: Int) {
        // The body is skipped only when changed masked with 0x51 equals 16 and composer.j() is
        // true; composer.G() is then called instead. For changed = 16 the mask gives 16, so
        // skipping depends on j(); for changed = 17 it gives 17 and the body always runs.
        if ((changed and 0x51) != 16 || !composer.j()) {
            // The t0.p_2.S call here and the t0.p_2.R call at the end of this branch both sit
            // under t0.p_2.G(), so they stay paired.
            if (t0.p_2.G()) t0.p_2.S(
                -783713989,
                changed,
                -1,
                "alredor.compose.m3ui.quran.SurahListSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:1752)"
            )

            composer.y(-483455358)
            val modifier = androidx.compose.ui.d_2.a_5

            val arrangement = z.c_2.a
            val arrangement2 = arrangement.h()
            val alignment = f1.b_2.a
            val measurePolicy = z.j_2.a(arrangement2, alignment.k(), composer, 0)
            composer.y(-1323940314)

            // Node setup, repeated for every layout below: read the key hash and local map, check
            // composer.k() is a t0.f_2 (otherwise t0.j_2.c() is called), take the function0 path
            // when composer.f() is true or p() otherwise, then write the measure policy and local
            // map through t0.u3_2.b.
            val compositeKeyHash = t0.j_2.a(composer, 0)
            val localMap = composer.o()
            val i = a2.g_2.u1
            val function0 = i.a()
            val function3 = y1.w_2.b(modifier)

            if (composer.k() !is t0.f_2) {
                t0.j_2.c()
            }
            composer.E()
            if (composer.f()) {
                composer.b(function0)
            } else {
                composer.p()
            }
            val composerA = t0.u3_2.a(composer)
            t0.u3_2.b(composerA, measurePolicy, i.c())
            t0.u3_2.b(composerA, localMap, i.e())
            val setHash = i.b()
            // The hash is written only when composerA.f() is true or the stored value differs from
            // compositeKeyHash, so an unchanged hash causes no write; every later block repeats
            // this test.
            if (composerA.f() || composerA.z() != compositeKeyHash) {
                composerA.q(compositeKeyHash)
                composerA.R(compositeKeyHash, setHash)
            }
            function3.invoke(t0.t2_2.a(t0.t2_2.b(composer)), composer, 0)
            composer.y(2058660585)
            val chapterColumnScope = z.m_2.a
            val origin = surah.origin

            // Each branch passes its own key to composer.y, and the single composer.O() after the
            // when closes whichever branch ran.
            val originPair: Pair<String, p1.d_2> = when (origin) {
                RevelationPlace.MECCAN -> {
                    composer.y(-2108846361)
                    val string = UiUtilsKt.getString(LocalizedStrings.current().meccanLabel(), composer, 8)
                    val layersIcon = LayersIcon.icon(l0.c_2.a_2.a)
                    string to layersIcon
                }

                RevelationPlace.MEDINAN -> {
                    composer.y(-2108846239)
                    val string2 = UiUtilsKt.getString(LocalizedStrings.current().medinanLabel(), composer, 8)
                    val personIcon = PersonIcon.icon(l0.c_2.a_2.a)
                    string2 to personIcon
                }

                else -> {
                    // This branch calls composer.O() itself before throwing, because the shared
                    // composer.O() after the when is never reached from here.
                    composer.y(-2108908593)
                    composer.O()
                    throw NoWhenBranchMatchedException()
                }
            }
            composer.O()
            // origin3 is the label text that fills the subtitle; icon is drawn later in the row.
            val (origin3, icon) = originPair

            // Row: chapter number badge, name and details, revelation icon, image and toggle.
            val arrangement3 = arrangement.o(u2.i_2.h(4.0f))
            val alignmentVertical = alignment.i()
            composer.y(693286680)
            val measurePolicy2 = z.r0_2.a(arrangement3, alignmentVertical, composer, 54)
            composer.y(-1323940314)
            val compositeKeyHash2 = t0.j_2.a(composer, 0)
            val localMap2 = composer.o()
            val function02 = i.a()
            val function32 = y1.w_2.b(modifier)
            if (composer.k() !is t0.f_2) {
                t0.j_2.c()
            }
            composer.E()
            if (composer.f()) {
                composer.b(function02)
            } else {
                composer.p()
            }
            val composerA2 = t0.u3_2.a(composer)
            t0.u3_2.b(composerA2, measurePolicy2, i.c())
            t0.u3_2.b(composerA2, localMap2, i.e())
            val setHash2 = i.b()
            if (composerA2.f() || composerA2.z() != compositeKeyHash2) {
                composerA2.q(compositeKeyHash2)
                composerA2.R(compositeKeyHash2, setHash2)
            }
            function32.invoke(t0.t2_2.a(t0.t2_2.b(composer)), composer, 0)
            composer.y(2058660585)
            val rowScope = z.u0_2.a
            // The badge gets true only when the value read from state is non-null and equal to
            // chapterNumber: a read of 12 for chapter 12 gives true, while a read of null or 11
            // gives false.
            val pageNumber = PageListSheetKt.readPageNumber(state)
            PageListSheetKt.showBottomBar(
                chapterNumber,
                pageNumber != null && pageNumber == chapterNumber,
                composer,
                0,
                0
            )
            // The inner column holds the name and subtitle, spaced 2.0f apart; it ends at the
            // composer.O() and composer.t() calls after ProvideContentColor.
            val arrangement4 = arrangement.o(u2.i_2.h(2.0f))
            composer.y(-483455358)
            val measurePolicy3 = z.j_2.a(arrangement4, alignment.k(), composer, 6)
            composer.y(-1323940314)
            val compositeKeyHash3 = t0.j_2.a(composer, 0)
            val localMap3 = composer.o()
            val function03 = i.a()
            val function33 = y1.w_2.b(modifier)
            if (composer.k() !is t0.f_2) {
                t0.j_2.c()
            }
            composer.E()
            if (composer.f()) {
                composer.b(function03)
            } else {
                composer.p()
            }
            val composerA3 = t0.u3_2.a(composer)
            t0.u3_2.b(composerA3, measurePolicy3, i.c())
            t0.u3_2.b(composerA3, localMap3, i.e())
            val setHash3 = i.b()
            if (composerA3.f() || composerA3.z() != compositeKeyHash3) {
                composerA3.q(compositeKeyHash3)
                composerA3.R(compositeKeyHash3, setHash3)
            }
            function33.invoke(t0.t2_2.a(t0.t2_2.b(composer)), composer, 0)
            composer.y(2058660585)
            e5_2.b(
                surahName,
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
            // The format is filled with the revelation label and surah.ayahCount, in that order;
            // for a Medinan surah of 286 ayahs, the arguments are the Medinan label and 286.
            val string3 = LocalizedStrings.current().surahInfoFormat()
            val formattedText = UiUtilsKt.getFormattedText(string3, arrayOf<Any>(origin3, surah.ayahCount), composer, 72)
            // The colour from composer.Q(s0_2.a()) is copied with 0.6f, the same call used for the
            // revelation icon below. Key 165399338 equals the key SurahTitleContent passes to
            // t0.p_2.S.
            ProvideContentColor(
                l1.s1_2.s((composer.Q(s0_2.a()) as l1.s1_2).C(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null),
                b1.c_2.b(
                    composer,
                    165399338,
                    true,
                    SurahTitleContent(formattedText)
                ),
                composer,
                48
            )
            composer.O()
            composer.t()
            composer.O()
            composer.O()
            z.w0_2.a(
                z.s0_2.a(
                    rowScope,
                    modifier,
                    1.0f,
                    false,
                    2,
                    null
                ), composer, 0
            )
            VectorIcon(
                icon,
                androidx.compose.foundation.layout.p_2.v(
                    modifier,
                    u2.i_2.h(24.0f)
                ),
                l1.s1_2.s((composer.Q(s0_2.a()) as l1.s1_2).C(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null),
                null,
                composer,
                48,
                8
            )
            val imageVectorDimensions = androidx.compose.foundation.layout.p_2.A(
                modifier,
                u2.i_2.h(82.0f)
            )
            val alignmentImage = alignment.f()
            composer.y(733328855)
            val measurePolicy4 = androidx.compose.foundation.layout.f_2.g(alignmentImage, false, composer, 6)
            composer.y(-1323940314)
            val compositeKeyHash4 = t0.j_2.a(composer, 0)
            val localMap4 = composer.o()
            val function04 = i.a()
            val function34 = y1.w_2.b(imageVectorDimensions)
            if (composer.k() !is t0.f_2) {
                t0.j_2.c()
            }
            composer.E()
            if (composer.f()) {
                composer.b(function04)
            } else {
                composer.p()
            }
            val composerA4 = t0.u3_2.a(composer)
            t0.u3_2.b(composerA4, measurePolicy4, i.c())
            t0.u3_2.b(composerA4, localMap4, i.e())
            val setHash4 = i.b()
            if (composerA4.f() || composerA4.z() != compositeKeyHash4) {
                composerA4.q(compositeKeyHash4)
                composerA4.R(compositeKeyHash4, setHash4)
            }
            function34.invoke(t0.t2_2.a(t0.t2_2.b(composer)), composer, 0)
            composer.y(2058660585)
            val boxScope = androidx.compose.foundation.layout.h_2.a
            VectorImage(
                imageVector,
                null,
                null,
                null,
                0.0f,
                l1.t1_2.a_2.b(l1.t1_2.b, m2_2.a.a(composer, m2_2.b).M(), 0, 2, null),
                null,
                composer,
                0,
                94
            )
            composer.O()
            composer.t()
            composer.O()
            composer.O()
            // The 56.0f box is laid out whether or not a toggle is built, so a surah with ten or
            // fewer ayahs still keeps this slot after the image.
            val vectorIconDimensions = androidx.compose.foundation.layout.p_2.A(
                modifier,
                u2.i_2.h(56.0f)
            )
            val alignmentCenter = alignment.e()
            composer.y(733328855)
            val measurePolicy5 = androidx.compose.foundation.layout.f_2.g(alignmentCenter, false, composer, 6)
            composer.y(-1323940314)
            val compositeKeyHash5 = t0.j_2.a(composer, 0)
            val localMap5 = composer.o()
            val function05 = i.a()
            val function35 = y1.w_2.b(vectorIconDimensions)
            if (composer.k() !is t0.f_2) {
                t0.j_2.c()
            }
            composer.E()
            if (composer.f()) {
                composer.b(function05)
            } else {
                composer.p()
            }
            val composerA5 = t0.u3_2.a(composer)
            t0.u3_2.b(composerA5, measurePolicy5, i.c())
            t0.u3_2.b(composerA5, localMap5, i.e())
            val setHash5 = i.b()
            if (composerA5.f() || composerA5.z() != compositeKeyHash5) {
                composerA5.q(compositeKeyHash5)
                composerA5.R(compositeKeyHash5, setHash5)
            }
            function35.invoke(t0.t2_2.a(t0.t2_2.b(composer)), composer, 0)
            composer.y(2058660585)
            // This key is given in every case; the composer.O() right after the if closes it
            // whether the toggle was built or not.
            composer.y(1219059564)
            // Only surahs with more than ten ayahs get the expand toggle.
            if (surah.ayahCount > 10) {
                val iconSet = l0.c_2.b_2.a
                val toggleIcon = if (expanded) p0.u_2.a(iconSet) else p0.v_2.a(iconSet)
                composer.y(-2138439390)
                // The stored ChapterToggleAction is rebuilt when composer.a(expanded) or
                // composer.P(surah) is true, or when the stored value equals t0.m_2.a.a();
                // otherwise the previous one is reused. It writes null to expandedState when
                // expanded is true and this surah otherwise.
                val invalid = composer.a(expanded) or composer.P(surah)
                var action = composer.z()
                if (invalid || action == t0.m_2.a.a()) {
                    action = ChapterToggleAction(
                        expanded,
                        surah,
                        expandedState
                    )
                    composer.q(action)
                }
                @Suppress("UNCHECKED_CAST")
                val onToggle = action as Function0<Unit>
                composer.O()
                ActionButton(
                    toggleIcon,
                    onToggle,
                    null,
                    false,
                    composer,
                    0,
                    12
                )
            }
            // These calls close, innermost first, the toggle key, the 56.0f box and then the row,
            // so the call below is added to the outer column.
            composer.O()
            composer.O()
            composer.t()
            composer.O()
            composer.O()
            composer.O()
            composer.t()
            composer.O()
            composer.O()
            // Key -943167351 equals the one PageNumbersRow passes to t0.p_2.S. Only this grid
            // depends on expanded; the row above is always built.
            r.e_2.d(
                chapterColumnScope,
                expanded,
                null,
                null,
                null,
                null,
                b1.c_2.b(
                    composer,
                    -943167351,
                    true,
                    PageNumbersRow(surah, onPageClick, chapterNumber)
                ),
                composer,
                1572870,
                30
            )
            composer.O()
            composer.t()
            composer.O()
            composer.O()
            if (t0.p_2.G()) t0.p_2.R()
        } else {
            composer.G()
        }
    }
}
