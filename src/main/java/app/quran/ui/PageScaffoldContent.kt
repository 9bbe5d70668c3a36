/*
 * Builds a landscape page reader. invoke wraps SelectedPageBox in a box through z.g_2.a.
 * SelectedPageBox keeps one AyahSelection state and a reset lambda across passes, then hands a
 * PageListContent builder, with lazyState, to a0.a_2.a. PageListContent asks a0.w_2.b for
 * bookInfo.pageCount items, and each item composes PageItemContent, which wraps a PageBoxContent
 * for its index in a box. PageBoxContent loads the page image from a URL built from bookId and the
 * index, attaches a handler lambda, then calls rememberSelectionState, showSelection and
 * showSelectionActions. The selectedPage state object is passed unchanged down every layer, so all
 * pages share one AyahSelection.
 */
package app.quran.ui

import app.compose.base.PlatformImageKt
import app.compose.base.ThemeColors
import app.quran.loader.QuranDataKt
import app.quran2.QuranBookInfo
import app.quran2.QuranInfo
import alredor.shared.app.quran.QuranView
import app.measure.ApiPathBuilder

/**
 * Landscape Quran content: a box holding a lazy column with one page image per page.
 */
internal class PageScaffoldContent(
    private val pageInfo: QuranInfo,
    private val lazyState: a0.a0_2,
    private val bookInfo: QuranBookInfo,
    private val swatchState: t0.p3_2<SelectionPoint?>,
    private val scaleFactor: Float,
    private val paddingValue: Float,
    private val view: QuranView,
) : Function2<t0.m_2, Int, Unit> {

    override fun invoke(composer: t0.m_2, int: Int) {
        // composer.G() takes the place of the body only when int masked with 0xb equals 2 and
        // composer.j() is true. For example, int = 2 leaves the choice to composer.j(), while int
        // = 3 goes straight to the body.
        if ((int and 0xb) == 2 && composer.j()) {
            composer.G()
        } else {
            // The t0.p_2.S call here and the t0.p_2.R call at the end sit under the same
            // t0.p_2.G() guard; keep them paired and in this order.
            if (t0.p_2.G()) {
                t0.p_2.S(
                    -1641055029,
                    int,
                    -1,
                    "alredor.compose.m3ui.quran.LandscapeQuran.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:869)",
                )
            }
            // Built anew on every pass through this branch, carrying all seven constructor values
            // unchanged into SelectedPageBox.
            val boxComposable = SelectedPageBox(
                pageInfo,
                lazyState,
                bookInfo,
                swatchState,
                scaleFactor,
                paddingValue,
                view,
            )
            // -352844511 is the same number BoxContentWithSelection passes to t0.p_2.S.
            z.g_2.a(
                null,
                null,
                false,
                b1.c_2.b(
                    composer,
                    -352844511,
                    true,
                    boxComposable,
                ),
                composer,
                3072,
                7,
            )
            if (t0.p_2.G()) {
                t0.p_2.R()
            }
        }
    }

    /**
     * Content for the whole column. invoke forwards to BoxContentWithSelection, and the companion
     * wraps reads and writes of the shared AyahSelection state for the nested classes.
     */
    class SelectedPageBox(
        private val pageInfo: QuranInfo,
        private val lazyState: a0.a0_2,
        private val bookInfo: QuranBookInfo,
        private val swatchState: t0.p3_2<SelectionPoint?>,
        private val scaleFactor: Float,
        private val paddingValue: Float,
        private val view: QuranView,
    ) : Function3<z.h_2, t0.m_2, Int, Unit> {

        override fun invoke(
            boxScope: z.h_2,
            composer: t0.m_2,
            int: Int,
        ) {
            BoxContentWithSelection(boxScope, composer, int)
        }

        fun BoxContentWithSelection(
            boxScope: z.h_2,
            composer: t0.m_2,
            changed: Int,
        ) {
            var changedFlags = changed
            // When changed masked with 14 is 0, 4 or 2 is ORed in depending on
            // composer.P(boxScope). For example, changed = 16 with P false gives 18, which masked
            // with 91 equals 18, so composer.j() then decides between composer.G() and the body.
            if ((changed and 14) == 0) {
                changedFlags =
                    changed or if (composer.P(boxScope)) 4 else 2
            }
            if ((changedFlags and 91) == 18 && composer.j()) {
                composer.G()
            } else {
                if (t0.p_2.G()) {
                    t0.p_2.S(
                        -352844511,
                        changedFlags,
                        -1,
                        "alredor.compose.m3ui.quran.LandscapeQuran.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:870)",
                    )
                }

                // Two values are read from boxScope.d() through u2.b_2.n and u2.b_2.m and packed
                // into one Long by u2.u_2.a. Being a Long, imgWidth is later checked with
                // composer.e; objects are checked with P, Floats with c and Ints with d.
                val imgWidth = u2.u_2.a(
                    u2.b_2.n(boxScope.d()),
                    u2.b_2.m(boxScope.d()),
                )
                // A Float from boxScope.a(); it later feeds p_2.s when PageBoxContent builds its
                // modifier.
                val selectedPageOffset: Float = boxScope.a()
                composer.y(-1542352506)

                // A new state holding NoAyahSelection is made with t0.f3_2.h and handed to
                // composer.q only when composer.z() returns the t0.m_2.a.a() sentinel; otherwise
                // the returned value is reused.
                var selectedPageOffsetState = composer.z()
                if (selectedPageOffsetState === t0.m_2.a.a()) {
                    selectedPageOffsetState = t0.f3_2.h(AyahSelection.NoAyahSelection, null, 2, null)
                    composer.q(selectedPageOffsetState)
                }
                // This unchecked cast relies on the slot holding only the t0.r1_2 created just
                // above.
                val selectedPage = selectedPageOffsetState as t0.r1_2<AyahSelection>
                composer.O()

                // selectedPoint, selectedAyah and page are the three keys given to t0.l0_2.f
                // together with delayedReset.
                val selectedPoint = SelectedPointAccess.read(swatchState)
                val selectedAyah = getSelectedPage(selectedPage)
                val page = pageInfo.selectedAyahIndex
                composer.y(-1542352376)
                var selectedPageOffsetState1 = composer.z()

                // Unlike the list builder below, this is checked against no inputs:
                // DelayedResetCoroutine is built only on the sentinel and keeps the same
                // selectedPage state.
                if (selectedPageOffsetState1 === t0.m_2.a.a()) {
                    selectedPageOffsetState1 = DelayedResetCoroutine(selectedPage, null)
                    composer.q(selectedPageOffsetState1)
                }
                val delayedReset = selectedPageOffsetState1 as Function2<Any?, Any?, Any?>
                composer.O()
                t0.l0_2.f(selectedPoint, selectedAyah, page, delayedReset, composer, 4096)

                composer.y(-1542352142)
                // The non-short-circuit or makes every composer check run on each pass, even after
                // one returns true. Changing it to || would skip the later checks.
                val selectedPageOffsetState2: Boolean = composer.P(bookInfo) or
                    composer.P(swatchState) or
                    composer.P(lazyState) or
                    composer.c(scaleFactor) or
                    composer.e(imgWidth) or
                    composer.c(selectedPageOffset) or
                    composer.c(paddingValue) or
                    composer.P(pageInfo) or
                    composer.P(view)

                var listContent = composer.z()
                // A new PageListContent is built when any of the nine checks returns true or on
                // the sentinel. selectedPage is passed in but is not among the checks.
                if (selectedPageOffsetState2 || listContent === t0.m_2.a.a()) {
                    listContent = PageListContent(
                        bookInfo,
                        swatchState,
                        lazyState,
                        scaleFactor,
                        imgWidth,
                        selectedPageOffset,
                        paddingValue,
                        pageInfo,
                        view,
                        selectedPage,
                    )
                    composer.q(listContent)
                }
                val listBuilder = listContent as Function1<a0.x_2, Unit>
                composer.O()
                // lazyState is the second argument, so the same list state reaches a0.a_2.a and
                // every PageBoxContent through PageListContent.
                a0.a_2.a(null, lazyState, null, false, null, null, null, false, listBuilder, composer, 0, 253)
                if (t0.p_2.G()) {
                    t0.p_2.R()
                }
            }
        }

        /**
         * Holds the values of one list build and forwards them unchanged into a single
         * PageItemContent that every page item shares.
         */
        class PageListContent(
            private val bookInfo: QuranBookInfo,
            private val swatchState: t0.p3_2<SelectionPoint?>,
            private val lazyState: a0.a0_2,
            private val scaleFactor: Float,
            private val imgWidth: Long,
            private val selectedPageOffset: Float,
            private val paddingValue: Float,
            private val pageInfo: QuranInfo,
            private val view: QuranView,
            private val selectedPage: t0.r1_2<AyahSelection>,
        ) : Function1<a0.x_2, Unit> {

            override fun invoke(lazyListScope: a0.x_2) {
                addPageItems(lazyListScope)
            }

            fun addPageItems(lazyListScope: a0.x_2) {
                // Requests bookInfo.pageCount items with the two following arguments null. The
                // renderer is wrapped by b1.c_2.c under -1539307650, the number PageItemContent
                // reports to t0.p_2.S.
                a0.w_2.b(
                    lazyListScope,
                    bookInfo.pageCount,
                    null,
                    null,
                    b1.c_2.c(
                        -1539307650,
                        true,
                        PageItemContent(
                            swatchState,
                            bookInfo,
                            lazyState,
                            scaleFactor,
                            imgWidth,
                            selectedPageOffset,
                            paddingValue,
                            pageInfo,
                            view,
                            selectedPage,
                        ),
                    ),
                    6,
                    null,
                )
            }

            /**
             * Item renderer called with the lazy item scope and a page index. It builds a
             * PageBoxContent for that index and places it in a box.
             */
            class PageItemContent(
                private val swatchState: t0.p3_2<SelectionPoint?>,
                private val bookInfo: QuranBookInfo,
                private val lazyState: a0.a0_2,
                private val scaleFactor: Float,
                private val imgWidth: Long,
                private val selectedPageOffset: Float,
                private val paddingValue: Float,
                private val pageInfo: QuranInfo,
                private val view: QuranView,
                private val selectedPage: t0.r1_2<AyahSelection>,
            ) : Function4<a0.c_2, Int, t0.m_2, Int, Unit> {

                override fun invoke(
                    lazyItemScope: a0.c_2,
                    pageIndex: Int,
                    composer: t0.m_2,
                    changed: Int,
                ) {
                    var changedFlags = changed
                    // Only the index part of the flags is filled in: if bits 0x70 are clear, 32 or
                    // 16 is ORed in from composer.d(pageIndex), and the scope bits are not
                    // checked. For example, changed = 128 with d false gives 144, and 144 masked
                    // with 0x2d1 stays 144, so composer.j() decides.
                    if ((changed and 0x70) == 0) {
                        changedFlags =
                            changed or if (composer.d(pageIndex)) 32 else 16
                    }
                    if ((changedFlags and 0x2d1) == 144 && composer.j()) {
                        composer.G()
                    } else {
                        if (t0.p_2.G()) {
                            t0.p_2.S(
                                -1539307650,
                                changedFlags,
                                -1,
                                "alredor.compose.m3ui.quran.LandscapeQuran.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:883)",
                            )
                        }

                        // Rebuilt on every pass through this branch, so its pageIndex always
                        // equals the index this item was called with.
                        val pageBoxContent = PageBoxContent(
                            swatchState,
                            bookInfo,
                            lazyState,
                            scaleFactor,
                            imgWidth,
                            selectedPageOffset,
                            paddingValue,
                            pageIndex,
                            pageInfo,
                            view,
                            selectedPage,
                        )
                        // 1892523348 matches the number PageBoxContent passes to t0.p_2.S.
                        z.g_2.a(
                            androidx.compose.foundation.layout.p_2.f(androidx.compose.ui.d_2.a_5, 0.0f, 1, null),
                            null,
                            false,
                            b1.c_2.b(
                                composer,
                                1892523348,
                                true,
                                pageBoxContent,
                            ),
                            composer,
                            3078,
                            6,
                        )
                        if (t0.p_2.G()) {
                            t0.p_2.R()
                        }
                    }
                }

                /**
                 * Per-page body. It keeps an image-size state, builds two lambdas rebuilt only
                 * when their inputs change, loads the page image with a handler modifier, then
                 * runs the selection helpers for pageIndex and pageInfo.playingAyah.
                 */
                class PageBoxContent(
                    private val swatchState: t0.p3_2<SelectionPoint?>,
                    private val bookInfo: QuranBookInfo,
                    private val lazyState: a0.a0_2,
                    private val scaleFactor: Float,
                    private val imgWidth: Long,
                    private val selectedPageOffset: Float,
                    private val paddingValue: Float,
                    private val pageIndex: Int,
                    private val pageInfo: QuranInfo,
                    private val view: QuranView,
                    private val selectedPage: t0.r1_2<AyahSelection>,
                ) : Function3<z.h_2, t0.m_2, Int, Unit> {

                    override fun invoke(
                        boxScope: z.h_2,
                        composer: t0.m_2,
                        int: Int,
                    ) {
                        var changedFlags = int
                        if ((int and 14) == 0) {
                            changedFlags =
                                int or if (composer.P(boxScope)) 4 else 2
                        }
                        if ((changedFlags and 91) == 18 && composer.j()) {
                            composer.G()
                        } else {
                            if (t0.p_2.G()) {
                                t0.p_2.S(
                                    1892523348,
                                    changedFlags,
                                    -1,
                                    "alredor.compose.m3ui.quran.LandscapeQuran.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuranBookContent.kt:884)",
                                )
                            }

                            // boxSize is packed the same way as imgWidth in
                            // BoxContentWithSelection, but from this page's own box scope.
                            val boxSize = u2.u_2.a(
                                u2.b_2.n(boxScope.d()),
                                u2.b_2.m(boxScope.d()),
                            )
                            composer.y(527674731)
                            var selectedPageOffsetState = composer.z()
                            // The image size starts as k1.l_2.c(k1.l_2.b.a()) on the sentinel.
                            // After that, whatever updateImageSize writes is what readImageSize
                            // returns to quranSwatch on the next pass.
                            if (selectedPageOffsetState === t0.m_2.a.a()) {
                                selectedPageOffsetState = t0.f3_2.h(
                                    k1.l_2.c(k1.l_2.b.a()),
                                    null,
                                    2,
                                    null,
                                )
                                composer.q(selectedPageOffsetState)
                            }
                            val imageSizeState = selectedPageOffsetState as t0.r1_2<k1.l_2>
                            composer.O()

                            // The pair's parts are cast: the first to Number and turned into a
                            // Float, the second to u2.p_2 and unpacked with n(). Any other type in
                            // either slot throws ClassCastException.
                            val (swatchTint, decimalsColorValue) = quranSwatch(
                                boxSize,
                                readImageSize(imageSizeState),
                                composer,
                                0,
                            )
                            val backgroundModifierColor = (swatchTint as Number).toFloat()
                            val decimalsColor = (decimalsColorValue as u2.p_2).n()
                            val backgroundColorScheme = SelectedPointAccess.read(swatchState)
                            composer.y(527674973)

                            // Uses the same non-short-circuit or as BoxContentWithSelection, so
                            // all seven checks run each pass. Any true result, or the sentinel,
                            // rebuilds PageSlotsLambda.
                            val scrollContent = composer.P(swatchState) or
                                composer.P(bookInfo) or
                                composer.c(backgroundModifierColor) or
                                composer.e(decimalsColor) or
                                composer.P(lazyState) or
                                composer.c(scaleFactor) or
                                composer.e(imgWidth)

                            var scrollToHighlightCoroutine = composer.z()
                            if (scrollContent || scrollToHighlightCoroutine === t0.m_2.a.a()) {
                                scrollToHighlightCoroutine = PageSlotsLambda(
                                    swatchState,
                                    bookInfo,
                                    lazyState,
                                    scaleFactor,
                                    imgWidth,
                                    backgroundModifierColor,
                                    decimalsColor,
                                    null,
                                )
                                composer.q(scrollToHighlightCoroutine)
                            }
                            val pageImageContent = scrollToHighlightCoroutine as Function2<Any?, Any?, Any?>
                            composer.O()
                            // The value read from swatchState is the single key passed with
                            // pageImageContent to t0.l0_2.d.
                            t0.l0_2.d(backgroundColorScheme, pageImageContent, composer, 64)

                            // One modifier, built from selectedPageOffset and paddingValue,
                            // becomes the base for ayahClickableState and all three modifiers of
                            // PageSlots.
                            val builder = androidx.compose.foundation.layout.p_2.k(
                                androidx.compose.foundation.layout.p_2.s(androidx.compose.ui.d_2.a_5, selectedPageOffset),
                                paddingValue,
                                0.0f,
                                2,
                                null,
                            )
                            // The URL depends only on bookInfo.bookId and pageIndex, with
                            // pageIndex used exactly as the list supplied it.
                            val pageImageUrl = QuranDataKt.buildPageImageUrl(
                                ApiPathBuilder,
                                bookInfo.bookId,
                                pageIndex,
                            )
                            // pageAyahs, backgroundModifierColor and the handler lambda are the
                            // inputs given to v1.t0_2.d.
                            val scaleAlpha = bookInfo.pageAyahs
                            composer.y(527678157)

                            // PageListLambda is rebuilt when bookInfo, pageIndex or either swatch
                            // value changes, or on the sentinel. selectedPage is passed in but is
                            // not checked.
                            val ayahClickable = composer.P(bookInfo) or
                                composer.d(pageIndex) or
                                composer.c(backgroundModifierColor) or
                                composer.e(decimalsColor)

                            var pageListLambda = composer.z()
                            if (ayahClickable || pageListLambda === t0.m_2.a.a()) {
                                pageListLambda = PageListLambda(
                                    bookInfo,
                                    pageIndex,
                                    backgroundModifierColor,
                                    decimalsColor,
                                    selectedPage,
                                    null,
                                )
                                composer.q(pageListLambda)
                            }
                            val ayahPointerHandler = pageListLambda as Function2<Any?, Any?, Any?>
                            composer.O()
                            val ayahClickableState = v1.t0_2.d(
                                builder,
                                scaleAlpha,
                                backgroundModifierColor,
                                ayahPointerHandler,
                            )

                            val contentScale = y1.f_2.a.a()
                            // PlatformImage gets ayahClickableState as its modifier, while
                            // PageSlots gets the plain builder for all three of its slots, plus
                            // imageSizeState.
                            val slots = PageSlots(
                                builder,
                                pageIndex,
                                builder,
                                imageSizeState,
                                builder,
                            )
                            PlatformImageKt.PlatformImage(pageImageUrl, ayahClickableState, contentScale, false, slots, composer, 384, 8)

                            // imageHandler must be computed before showSelectionActions, which
                            // takes it as an argument. The selection is read afresh through
                            // readSelected for each helper.
                            val imageHandler = rememberSelectionState(
                                bookInfo,
                                SelectedPageBox.readSelected(selectedPage),
                                pageIndex,
                                backgroundModifierColor,
                                decimalsColor,
                                composer,
                                0,
                            )
                            showSelection(
                                pageIndex,
                                bookInfo,
                                pageInfo.playingAyah,
                                backgroundModifierColor,
                                decimalsColor,
                                composer,
                                0,
                            )
                            // Gets the shared selection and pageInfo.selectedAyahIndex, together
                            // with lazyState and view.
                            showSelectionActions(
                                SelectedPageBox.readSelected(selectedPage),
                                imageHandler,
                                lazyState,
                                pageIndex,
                                pageInfo.selectedAyahIndex,
                                view,
                                composer,
                                0,
                            )
                            if (t0.p_2.G()) {
                                t0.p_2.R()
                            }
                        }
                    }

                    /**
                     * updateImageSize is the public write path into the image-size state.
                     * readImageSize unpacks the stored k1.l_2 with m() into the Long that
                     * quranSwatch takes.
                     */
                    companion object {
                        fun updateImageSize(state: t0.r1_2<k1.l_2>, size: Long) {
                            writeImageSize(state, size)
                        }

                        private fun readImageSize(state: t0.r1_2<k1.l_2>): Long = state.value.m()

                        private fun writeImageSize(state: t0.r1_2<k1.l_2>, size: Long) {
                            state.value = k1.l_2.c(size)
                        }
                    }
                }

                /**
                 * Implements ThemeColors with three wrappers built once at construction. getColors
                 * returns the LoadingContentLambda wrapper for pageIndex, getBackgroundColor
                 * returns the LoadedContentLambda wrapper holding imageSizeState, and
                 * getContentColor returns the ErrorContentLambda wrapper.
                 */
                class PageSlots(
                    val modifier: androidx.compose.ui.d_2,
                    val pageIndex: Int,
                    val loadedModifier: androidx.compose.ui.d_2,
                    val imageSizeState: t0.r1_2<k1.l_2>,
                    val errorModifier: androidx.compose.ui.d_2,
                ) : ThemeColors {

                    private val headerContent: Function3<Any, t0.m_2, Int, Unit> =
                        b1.c_2.c(
                            1343846226,
                            true,
                            LoadingContentLambda(modifier, pageIndex),
                        )

                    private val titleContent: Function4<Any, Any, t0.m_2, Int, Unit> =
                        b1.c_2.c(
                            884934282,
                            true,
                            LoadedContentLambda(loadedModifier, imageSizeState),
                        )

                    private val footerContent: Function4<Any, Any, t0.m_2, Int, Unit> =
                        b1.c_2.c(
                            102986878,
                            true,
                            ErrorContentLambda(errorModifier),
                        )

                    override fun getColors(): Function3<Any, t0.m_2, Int, Unit> = headerContent

                    override fun getBackgroundColor(): Function4<Any, Any, t0.m_2, Int, Unit> = titleContent

                    override fun getContentColor(): Function4<Any, Any, t0.m_2, Int, Unit> = footerContent
                }
            }
        }

        /**
         * readSelected and writeSelected are public wrappers over value on the shared
         * AyahSelection state; the nested page boxes read the current selection through
         * readSelected.
         */
        companion object {
            fun readSelected(state: t0.r1_2<AyahSelection>): AyahSelection = getSelectedPage(state)

            fun writeSelected(state: t0.r1_2<AyahSelection>, value: AyahSelection) {
                setSelectedPage(state, value)
            }

            private fun getSelectedPage(state: t0.r1_2<AyahSelection>): AyahSelection = state.value

            private fun setSelectedPage(state: t0.r1_2<AyahSelection>, value: AyahSelection) {
                state.value = value
            }
        }
    }
}
