/*
 * Lays out the portrait Quran reader and its ayah selection. PortraitQuran stacks a bottom-sheet
 * layout above horizontalPlayerController. Inside the sheet, PortraitQuranContent shows one row
 * item per page in a right-to-left snapping row. It holds a single selection that every page
 * shares and clears it after five seconds. The state-free helpers updateSelection and findItemAt
 * turn a tap point into an ayah and grow one selected ayah into a range. SelectionContent draws a
 * box over each selected ayah of one page and an action card near the last of them, while getTitle
 * and getName pick a localized title from the current section.
 */
package app.quran.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import app.quran2.AyahCoordinateInfo
import app.quran2.PlayingAyah
import app.quran2.QuranBookInfo
import app.quran2.QuranInfo
import kotlinx.coroutines.delay
import alredor.shared.app.quran.QuranView
import a0.a0_2
import app.quran2.QuranIdle
import app.quran2.QuranIndex
import app.quran2.QuranSection
import app.quran2.QuranTextInfo
import app.resources.LocalizedStrings
import l1.s1_2
import app.compose.base.localized
import app.compose.base.rememberClickDebouncer
import app.compose.base.resourceString
import t0.p3_2
import t0.r1_2
import t0.t2_2
import t0.u3_2
import app.db.QuranBookmark
import y1.w_2

/**
 * Holds the shared regex and the state-free helpers of the portrait reader; its members are
 * private, so only code inside this object can call them.
 */
object QuranBookContentKt {
    // Maps the currently playing ayah to the ayah that is highlighted.
    private val defaultCallback: (PlayingAyah) -> Ayah = { Ayah(it.surah, it.ayah) }

    // Matches inline tags of the form "[x:12[text]".
    private val tagRegex = Regex(
        "(\\[[hslnpmqocfwiaudbg]:?[\\d]*\\[[^\\[]*\\])",
        setOf(RegexOption.MULTILINE)
    )

    /**
     * The highlighted ayah is derived once here and passed both to the pages and to
     * horizontalPlayerController, so the page highlight and the controller see the same value in
     * each composition.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    @JvmStatic
    private fun PortraitQuran(
        listState: LazyListState,
        sheetState: ModalBottomSheetState,
        sheetContent: @Composable ColumnScope.() -> Unit,
        quranInfo: QuranInfo,
        mushafAyah: QuranBookInfo,
        romanSwatch: QuranView,
        quranSwatch: Modifier = Modifier
    ) {
        Column(modifier = quranSwatch.fillMaxSize()) {
            // remember is keyed on the playingAyah object, so a new object rebuilds the derived
            // state; an absent or inactive one yields null, which means no ayah is highlighted.
            val playingAyah by remember(quranInfo.playingAyah) {
                derivedStateOf {
                    val current = quranInfo.playingAyah
                    if (current != null && current.isActive) defaultCallback(current) else null
                }
            }
            // weight(1f) gives the pages all the height left after the controller below, and
            // BoxWithConstraints exposes this box's width.
            BoxWithConstraints(modifier = Modifier.weight(1.0f)) {
                // maxWidth is passed on as the page width, so a page can be sized to the full
                // width of the viewport.
                val pageWidth = maxWidth
                ModalBottomSheetLayout(
                    sheetContent = sheetContent,
                    modifier = Modifier.fillMaxSize(),
                    sheetState = sheetState
                ) {
                    PortraitQuranContent(
                        listState,
                        quranInfo,
                        mushafAyah,
                        playingAyah,
                        pageWidth,
                        romanSwatch
                    )
                }
            }
            // Placed after the weighted box in the Column, so the controller keeps its own height
            // at the bottom; it receives the same listState as the page row.
            horizontalPlayerController(quranInfo, playingAyah, listState, romanSwatch)
        }
    }

    /**
     * Owns the selection state and renders the pages; each page gets the current selection and a
     * setter, so a tap on any page replaces the one selection shared by all pages.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    @JvmStatic
    private fun PortraitQuranContent(
        listState: LazyListState,
        quranInfo: QuranInfo,
        mushafAyah: QuranBookInfo,
        playingAyah: Ayah?,
        pageWidth: Dp,
        romanSwatch: QuranView
    ) {
        // Snapping to the item positions of listState makes a fling come to rest aligned to an
        // item rather than between two.
        val flingBehavior = rememberSnapFlingBehavior(listState)
        var selection by remember { mutableStateOf<AyahSelection>(AyahSelection.NoAyahSelection) }
        // A selection is cleared again five seconds after it was made.
        LaunchedEffect(playingAyah, selection, quranInfo.currentPage) {
            // A change to any key (playing ayah, selection, current page) cancels the pending
            // delay and starts it anew: turning the page 4 s after a tap keeps the selection for
            // another 5 s from that moment.
            if (selection != AyahSelection.NoAyahSelection) {
                delay(5000L)
                // Clearing the selection also changes a key, so the effect runs once more and
                // stops at the check above.
                selection = AyahSelection.NoAyahSelection
            }
        }
        // reverseLayout puts item 0 at the right edge, so page numbers grow towards the left.
        LazyRow(
            state = listState,
            reverseLayout = true,
            flingBehavior = flingBehavior
        ) {
            // One item per page of mushafAyah; each page receives its index, the highlighted ayah
            // and the shared selection with its setter.
            items(mushafAyah.pageCount) { page ->
                QuranPage(
                    page,
                    pageWidth,
                    playingAyah,
                    mushafAyah,
                    quranInfo,
                    listState,
                    romanSwatch,
                    selection,
                    { selection = it }
                )
            }
        }
    }

    // Extends the selection with the tapped ayah: a first tap selects one ayah, a tap on
    // another ayah of the same surah makes a range, and taps outside a range widen it.
    @JvmStatic
    private fun updateSelection(sel: AyahSelection, pt: Offset, ayah: Ayah): AyahSelection {
        return when (sel) {
            AyahSelection.NoAyahSelection -> AyahSelection.SingleAyah(pt, ayah)
            is AyahSelection.SingleAyah -> {
                // Same surah, other ayah: the pair is ordered by index, e.g. 2:7 selected and then
                // 2:3 tapped gives the range (2:3, 2:7) with the tap point first; tapping 3:1, or
                // 2:7 again, returns sel unchanged.
                if (sel.ayah.surah == ayah.surah && sel.ayah.ayah != ayah.ayah) {
                    if (sel.ayah.index < ayah.index) {
                        // Offsets are stored in the same order as the ayahs in every branch, so
                        // offsets.first always belongs to ayahs.first.
                        AyahSelection.AyahRange(sel.offset to pt, sel.ayah to ayah)
                    } else {
                        AyahSelection.AyahRange(pt to sel.offset, ayah to sel.ayah)
                    }
                } else {
                    sel
                }
            }
            is AyahSelection.AyahRange -> {
                // A range only grows, and only index is compared here: with range 2:3..2:7, a tap
                // below 2:3 replaces the first end, one above 2:7 replaces the second, and a tap
                // inside keeps the range.
                if (ayah.index < sel.ayahs.first.index) {
                    AyahSelection.AyahRange(pt to sel.offsets.second, ayah to sel.ayahs.second)
                } else if (ayah.index > sel.ayahs.second.index) {
                    AyahSelection.AyahRange(sel.offsets.first to pt, sel.ayahs.first to ayah)
                } else {
                    sel
                }
            }
        }
    }

    // Finds the ayah whose box on the given page contains the point, after scaling the
    // point and moving it by the image offset.
    @JvmStatic
    private fun findItemAt(
        items: List<AyahCoordinateInfo>,
        page: Int,
        scale: Float,
        scroll: Offset,
        offset: IntOffset
    ): Ayah? {
        // Example: scroll (300, 600) at scale 2 with offset (10, 20) gives the point (140, 280) in
        // page coordinates.
        val pt = scroll / scale - Offset(offset.x.toFloat(), offset.y.toFloat())
        // Edges are strict, so a point exactly on a box border misses it; where boxes overlap, the
        // first match in list order wins, and an empty list or no hit gives null.
        val item = items.firstOrNull {
            it.page == page && it.posX < pt.x && pt.y > it.posY &&
                it.posX + it.width > pt.x && pt.y < it.posY + it.height
        }
        return if (item != null) Ayah(item.surah, item.ayah) else null
    }
}

/**
 * Surah 2, ayah 255 gives the key "2-255".
 */
private fun QuranBookmark.bookmarkKey() = "$surah-$ayah"

private fun p3_2<QuranView.QuranModel>.quranState(): QuranView.QuranModel {
    return value
}

private fun getName(index: QuranIndex, composer: t0.m_2, changed: Int): String {
    composer.y(431066411)
    if (t0.p_2.G()) {
        t0.p_2.S(431066411, changed, -1, "alredor.compose.m3ui.quran.<get-name> (QuranBookContent.kt:2289)")
    }
    // QuranTextInfo takes its book's name and QuranBookInfo its own name; the chosen name is then
    // passed through localized.
    val string = when (index) {
        is QuranTextInfo -> {
            composer.y(1224011414)
            index.book.name
        }
        is QuranBookInfo -> {
            composer.y(1224011452)
            index.name
        }
        else -> {
            composer.y(1223933332)
            composer.O()
            // Any other QuranIndex subtype ends here with NoWhenBranchMatchedException, so a new
            // subtype needs its own branch.
            throw NoWhenBranchMatchedException()
        }
    }.localized(composer, 8)
    composer.O()
    if (t0.p_2.G()) {
        t0.p_2.R()
    }
    composer.O()
    return string
}

private fun p3_2<Boolean>.readFlag(): Boolean {
    return value
}

private fun r1_2<Boolean>.isExpanded(): Boolean {
    return value
}

private fun r1_2<Boolean>.setExpanded(expanded: Boolean) {
    this.value = expanded
}

// Int.MAX_VALUE is shown as infinity.
private fun Int.formatCount(): String {
    return if (this == Integer.MAX_VALUE) {
        "\u221e"
    } else {
        // Any other value, negatives included, is printed as is, e.g. 42 gives "42".
        toString()
    }
}

// Sort key: surah first, then ayah.
fun AyahCoordinateInfo.coordinateOrderKeyForPosition(): Int {
    // The order holds while ayah stays below 1000: 2:286 gives 2286, which sorts before 3:1 at
    // 3001, while an ayah of 1000 or more would overlap the next surah.
    return surah * 1000 + ayah
}

/**
 * Draws, for one page, a box over each selected ayah and a card of action buttons next to the last
 * of them; a null selection, or a selection with no ayah on this page, draws nothing.
 */
fun SelectionContent(
    touchInfo: SelectionState,
    state: LoadingState,
    listState: a0_2,
    page: Int,
    index: Int,
    component: QuranView,
    parentComposer: t0.m_2,
    changed: Int
) {
    var dirty = changed
    val composer = parentComposer.i(1857849407)
    // Each parameter owns a 3-bit slice: 14 covers bits 1–3 for touchInfo, 112 bits 4–6 for state,
    // and so on up to 458752 (bits 16–18) for component. A zero slice is filled from a composer
    // check: the higher flag (4, 32, 256…) if it returns true, otherwise the lower (2, 16, 128…).
    if ((changed and 14) == 0) {
        dirty = dirty or (if (composer.P(touchInfo)) 4 else 2)
    }
    if ((changed and 112) == 0) {
        dirty = dirty or (if (composer.P(state)) 32 else 16)
    }
    if ((changed and 896) == 0) {
        dirty = dirty or (if (composer.P(listState)) 256 else 128)
    }
    if ((changed and 7168) == 0) {
        dirty = dirty or (if (composer.d(page)) 2048 else 1024)
    }
    if ((changed and 57344) == 0) {
        dirty = dirty or (if (composer.d(index)) 16384 else 8192)
    }
    if ((changed and 458752) == 0) {
        dirty = dirty or (if (composer.P(component)) 131072 else 65536)
    }
    // 374491 keeps the lowest and highest bit of each slice plus bit 0; equality with 74898
    // (2+16+128+1024+8192+65536) holds only when every slice has its lower flag, no slice has its
    // top bit and bit 0 is clear, and only then, with composer.j() true, is the composer.G()
    // branch taken.
    if ((dirty and 374491) == 74898 && composer.j()) {
        composer.G()
    } else {
        if (t0.p_2.G()) {
            t0.p_2.S(1857849407, dirty, -1, "alredor.compose.m3ui.quran.SelectionContent (QuranBookContent.kt:2099)")
        }
        val selection = state.selection
        if (selection != null) {
            // The filter keeps the order of selection.ayahs, so pageAyahs.last() below is the last
            // selected ayah on this page in that order.
            val pageAyahs = selection.ayahs.filter { it.page == page }
            composer.y(-50175337)
            if (pageAyahs.isNotEmpty()) {
                composer.y(-675288854)
                // Highlight every selected ayah on this page.
                for (ayah in pageAyahs) {
                    val density = composer.Q(androidx.compose.ui.platform.u1_2.e()) as u2.e_2
                    val (width, height) = density.v(ayah.width) to density.v(ayah.height)
                    val modifier = androidx.compose.ui.d_2.a_5
                    composer.y(-750238161)
                    val ayahChanged = composer.P(ayah)
                    var offset = composer.z()
                    // The offset lambda is built anew only when the check on ayah reports a change
                    // or the value read by composer.z() equals t0.m_2.a.a(); otherwise the earlier
                    // lambda is reused.
                    if (ayahChanged || offset == t0.m_2.a.a()) {
                        offset = { _: u2.e_2 -> u2.q_2.a(ayah.x, ayah.y) }
                        composer.q(offset)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val offsetBlock = offset as (u2.e_2) -> u2.p_2
                    composer.O()
                    androidx.compose.foundation.layout.f_2.a(
                        androidx.compose.foundation.layout.p_2.x(
                            androidx.compose.foundation.c_2.d(
                                androidx.compose.foundation.layout.j_2.a(modifier, offsetBlock),
                                s1_2.s(r0.m2_2.a.a(composer, r0.m2_2.b).P(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null),
                                null,
                                2,
                                null
                            ),
                            width,
                            height
                        ),
                        composer,
                        0
                    )
                }
                composer.O()
                // The action card is placed at the last selected ayah.
                val lastAyah = pageAyahs.last()
                val density = composer.Q(androidx.compose.ui.platform.u1_2.e()) as u2.e_2
                // The card's x comes from the selection's offset, while its y comes from the last
                // ayah's y combined with listState.s().
                val (cardX, cardY) = density.v(k1.f_2.o(selection.offset).toInt()) to
                    density.v(hl.m_2.d(lastAyah.y, listState.s()))
                r0.b0_2.a(
                    androidx.compose.foundation.layout.j_2.b(androidx.compose.ui.d_2.a_5, cardX, cardY),
                    g0.i_2.d(u2.i_2.h(6)),
                    null,
                    null,
                    null,
                    b1.c_2.b(composer, 658756244, true, { _: z.l_2, cardComposer: t0.m_2, cardChanged: Int ->
                        if ((cardChanged and 81) == 16 && cardComposer.j()) {
                            cardComposer.G()
                        } else {
                            if (t0.p_2.G()) {
                                t0.p_2.S(658756244, cardChanged, -1, "alredor.compose.m3ui.quran.SelectionContent.<anonymous>.<anonymous> (QuranBookContent.kt:2122)")
                            }
                            // The card body is a column holding two rows, each built by the same
                            // run of steps (policy, hash, locals, factory, content), with z.j_2.a
                            // giving the column policy and z.r0_2.a the row policies. A change to
                            // one copy has to be mirrored in the other two.
                            cardComposer.y(-483455358)
                            val cardModifier = androidx.compose.ui.d_2.a_5
                            val arrangement = z.c_2.a
                            val verticalArrangement = arrangement.h()
                            val alignment = f1.b_2.a
                            val columnPolicy = z.j_2.a(verticalArrangement, alignment.k(), cardComposer, 0)
                            cardComposer.y(-1323940314)
                            val columnHash = t0.j_2.a(cardComposer, 0)
                            val columnLocals = cardComposer.o()
                            val node = a2.g_2.u1
                            val columnFactory = node.a()
                            val columnContent = w_2.b(cardModifier)
                            if (cardComposer.k() !is t0.f_2) {
                                t0.j_2.c()
                            }
                            cardComposer.E()
                            if (cardComposer.f()) {
                                cardComposer.b(columnFactory)
                            } else {
                                cardComposer.p()
                            }
                            val columnUpdater = u3_2.a(cardComposer)
                            u3_2.b(columnUpdater, columnPolicy, node.c())
                            u3_2.b(columnUpdater, columnLocals, node.e())
                            val setColumnHash = node.b()
                            // columnUpdater.R runs only when columnUpdater.f() is true or the
                            // value read by z() differs from columnHash, so an unchanged hash
                            // skips it.
                            if (columnUpdater.f() || columnUpdater.z() != columnHash) {
                                columnUpdater.q(columnHash)
                                columnUpdater.R(columnHash, setColumnHash)
                            }
                            columnContent.invoke(t2_2.a(t2_2.b(cardComposer)), cardComposer, 0)
                            cardComposer.y(2058660585)
                            val columnScope = z.m_2.a
                            // One debouncer serves the whole card: every button takes
                            // debouncer.enabled as its enabled flag and every action except the
                            // one in SelectionIndexLabel receives it, so all buttons share one
                            // enable state.
                            val debouncer = rememberClickDebouncer(null, 0L, cardComposer, 0, 3)

                            cardComposer.y(693286680)
                            val firstRowPolicy = z.r0_2.a(arrangement.g(), alignment.l(), cardComposer, 0)
                            cardComposer.y(-1323940314)
                            val firstRowHash = t0.j_2.a(cardComposer, 0)
                            val firstRowLocals = cardComposer.o()
                            val firstRowFactory = node.a()
                            val firstRowContent = w_2.b(cardModifier)
                            if (cardComposer.k() !is t0.f_2) {
                                t0.j_2.c()
                            }
                            cardComposer.E()
                            if (cardComposer.f()) {
                                cardComposer.b(firstRowFactory)
                            } else {
                                cardComposer.p()
                            }
                            val firstRowUpdater = u3_2.a(cardComposer)
                            u3_2.b(firstRowUpdater, firstRowPolicy, node.c())
                            u3_2.b(firstRowUpdater, firstRowLocals, node.e())
                            val setFirstRowHash = node.b()
                            if (firstRowUpdater.f() || firstRowUpdater.z() != firstRowHash) {
                                firstRowUpdater.q(firstRowHash)
                                firstRowUpdater.R(firstRowHash, setFirstRowHash)
                            }
                            firstRowContent.invoke(t2_2.a(t2_2.b(cardComposer)), cardComposer, 0)
                            cardComposer.y(2058660585)
                            val firstRowScope = z.u0_2.a
                            // The range action is created anew on each pass, unlike the point and
                            // component actions further down, which are reused while their inputs
                            // report no change.
                            val rangeAction = SelectionRangeAction(selection, debouncer, component, state)
                            val rangeActionEnabled = debouncer.enabled
                            val singletons = QuranBookContentSingletons
                            r0.r_2.d(
                                rangeAction, null, rangeActionEnabled, null, null, null, null, null, null,
                                singletons.firstRowActionLabel, cardComposer, 805306368, 506
                            )
                            cardComposer.O()
                            cardComposer.t()
                            cardComposer.O()
                            cardComposer.O()

                            cardComposer.y(-645022165)
                            // The point button appears only for a single-ayah touch, so the first
                            // row holds two buttons in that case and one otherwise.
                            if (touchInfo is SelectionState.SingleAyah) {
                                val point = touchInfo.point
                                cardComposer.y(-645022032)
                                // The non-short-circuit or evaluates all four checks on every
                                // pass, even after one has reported a change.
                                val pointChanged = cardComposer.P(state) or cardComposer.P(debouncer) or
                                    cardComposer.P(component) or cardComposer.P(point)
                                var pointAction = cardComposer.z()
                                if (pointChanged || pointAction == t0.m_2.a.a()) {
                                    pointAction = SelectionPointAction(state, debouncer, component, point)
                                    cardComposer.q(pointAction)
                                }
                                @Suppress("UNCHECKED_CAST")
                                val onPointAction = pointAction as () -> Unit
                                cardComposer.O()
                                r0.r_2.d(
                                    onPointAction, null, debouncer.enabled, null, null, null, null, null, null,
                                    singletons.singleAyahActionLabel, cardComposer, 805306368, 506
                                )
                            }
                            cardComposer.O()

                            cardComposer.y(693286680)
                            val secondRowPolicy = z.r0_2.a(arrangement.g(), alignment.l(), cardComposer, 0)
                            cardComposer.y(-1323940314)
                            val secondRowHash = t0.j_2.a(cardComposer, 0)
                            val secondRowLocals = cardComposer.o()
                            val secondRowFactory = node.a()
                            val secondRowContent = w_2.b(cardModifier)
                            if (cardComposer.k() !is t0.f_2) {
                                t0.j_2.c()
                            }
                            cardComposer.E()
                            if (cardComposer.f()) {
                                cardComposer.b(secondRowFactory)
                            } else {
                                cardComposer.p()
                            }
                            val secondRowUpdater = u3_2.a(cardComposer)
                            u3_2.b(secondRowUpdater, secondRowPolicy, node.c())
                            u3_2.b(secondRowUpdater, secondRowLocals, node.e())
                            val setSecondRowHash = node.b()
                            if (secondRowUpdater.f() || secondRowUpdater.z() != secondRowHash) {
                                secondRowUpdater.q(secondRowHash)
                                secondRowUpdater.R(secondRowHash, setSecondRowHash)
                            }
                            secondRowContent.invoke(t2_2.a(t2_2.b(cardComposer)), cardComposer, 0)
                            cardComposer.y(2058660585)
                            // The second row's first button gets a SelectionTouchAction created on
                            // each pass, with its label from QuranBookContentSingletons like the
                            // first row's buttons.
                            r0.r_2.d(
                                SelectionTouchAction(debouncer, state, touchInfo, component), null, debouncer.enabled,
                                null, null, null, null, null, null, singletons.secondRowActionLabel, cardComposer,
                                805306368, 506
                            )
                            cardComposer.y(992120680)
                            // The component action is reused unless the debouncer or component
                            // check reports a change or the value read by z() equals t0.m_2.a.a().
                            val componentChanged = cardComposer.P(debouncer) or cardComposer.P(component)
                            var componentAction = cardComposer.z()
                            if (componentChanged || componentAction == t0.m_2.a.a()) {
                                componentAction = SelectionComponentAction(debouncer, component)
                                cardComposer.q(componentAction)
                            }
                            @Suppress("UNCHECKED_CAST")
                            val onComponentAction = componentAction as () -> Unit
                            cardComposer.O()
                            r0.r_2.d(
                                onComponentAction, null, debouncer.enabled, null, null, null, null, null, null,
                                b1.c_2.b(cardComposer, 1612610031, true, SelectionIndexLabel(index)), cardComposer,
                                805306368, 506
                            )
                            cardComposer.O()
                            cardComposer.t()
                            cardComposer.O()
                            cardComposer.O()
                            cardComposer.O()
                            cardComposer.t()
                            cardComposer.O()
                            cardComposer.O()
                            if (t0.p_2.G()) {
                                t0.p_2.R()
                            }
                        }
                    }),
                    composer,
                    196608,
                    28
                )
            }
            composer.O()
        }
        if (t0.p_2.G()) {
            t0.p_2.R()
        }
    }
    // When composer.l() returns non-null, a lambda is registered that calls SelectionContent again
    // with the same arguments and with changed or 1 passed through t0.h2_2.a.
    val endRestartGroup = composer.l()
    if (endRestartGroup != null) {
        endRestartGroup.a { restartComposer: t0.m_2, _: Int ->
            SelectionContent(touchInfo, state, listState, page, index, component, restartComposer, t0.h2_2.a(changed or 1))
        }
    }
}

/**
 * QuranIdle gets the localized quranTitle resource, a QuranInfo gets the name of its index through
 * getName, and any other section throws NoWhenBranchMatchedException.
 */
private fun getTitle(section: QuranSection, composer: t0.m_2, changed: Int): String {
    composer.y(1972951299)
    if (t0.p_2.G()) {
        t0.p_2.S(1972951299, changed, -1, "alredor.compose.m3ui.quran.<get-title> (QuranBookContent.kt:2282)")
    }
    val title = when (section) {
        QuranIdle -> {
            composer.y(553106153)
            resourceString(LocalizedStrings.current().quranTitle, composer, 8)
        }
        is QuranInfo -> {
            composer.y(553106200)
            // getName is called with 0 as its changed argument, whatever value this function
            // received.
            getName(section.index, composer, 0)
        }
        else -> {
            composer.y(553028241)
            composer.O()
            throw NoWhenBranchMatchedException()
        }
    }
    composer.O()
    if (t0.p_2.G()) {
        t0.p_2.R()
    }
    composer.O()
    return title
}
