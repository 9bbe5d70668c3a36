/*
 * Fills the padded body of a screen according to the load state read from uiState. While loading
 * it shows a box aligned by f1.b_2.a.e() holding the a3_2.b content, and on error a box of the
 * same layout holding the localized load-error text. For content it shows a lazy list whose rows
 * come from LazyColumnContent, and any other state opens an empty group and draws nothing. The
 * caller's inner padding is applied to a base modifier first and reaches every branch. Dirty-bit
 * checks decide whether the body is recomposed or skipped.
 */
package question

import a0.a0_2
import a2.g_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.h_2
import app.questionlist.QuestionsComponent
import ads.compose.AdFeedState
import kotlin.jvm.internal.Lambda
import r0.a3_2
import r0.e5_2
import state.LoadState
import strings.localized
import strings.strings
import t0.j_2
import t0.m_2
import t0.p3_2
import t0.p_2
import t0.t2_2
import t0.u3_2
import u2.i_2
import y1.w_2
import z.i0_2

internal class InnerPaddingContent(
    private val listState: a0_2,
    private val uiState: p3_2<ListUiState>,
    private val adFeedState: AdFeedState,
    private val questionsComponent: QuestionsComponent
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?,
                        p2: Any?,
                        p3: Any?) {
        // The third argument is a boxed number converted with toInt; a wrong type for the first or
        // second argument fails with ClassCastException.
        content(p1 as i0_2, p2 as m_2, (p3 as Number).toInt())

    }

    fun content(innerPadding: i0_2, composer: m_2, changed: Int) {
        // Record whether the padding changed since the last composition
        var dirty = changed
        // When bits 1 to 3 of changed are zero, composer.P decides whether innerPadding changed
        // and sets 0b0100 or 0b0010. With changed = 0 and P false, dirty becomes 2.
        if((changed and 0b1110) == 0) {
            val flag = if(composer.P(innerPadding)) 0b0100 else 0b0010
            dirty = dirty or flag
        }
        // The mask 0b0001011011 (91) keeps bits 0, 1, 3, 4 and 6. The body is skipped only when
        // the result equals 0b0010010 (18) and composer.j() is true. Bit 4 is never set in this
        // method, so with dirty = 2 the masked value is 2 and the body runs.
        if((dirty and 0b0001011011) != 0b0010010 || !composer.j()) {
            if(p_2.G()) p_2.S(
                -2067606845,
                dirty,
                -1,
                "alredor.compose.m3ui.question.QuestionListContent.<anonymous>.<anonymous> (QuestionListContent.kt:248)"
            )
            // The padding is applied once here and reused as the base modifier of every branch.
            val padding = androidx.compose.foundation.layout.m_2.h(androidx.compose.ui.d_2.a_5, innerPadding)
            // The state is read once, so every branch test sees the same value.
            val loadState = getUiState(uiState).loadState
            // Loading is tested by equality and the other states by type; a state matching none
            // reaches the empty group at the end.
            if(loadState == LoadState.Loading) {
                composer.y(1803132273)
                // The Loading and Error branches build an identical box layout and differ only in
                // the child drawn inside it.
                val boxModifier = androidx.compose.foundation.layout.p_2.f(padding, 0.0f, 0b1, null)
                val alignment = f1.b_2.a.e()
                composer.y(733328855)
                val measurePolicy = f_2.g(alignment, false, composer, 0b0110)
                composer.y(-1323940314)
                val compositeKeyHash = j_2.a(composer, 0)
                val localMap = composer.o()
                val nodeCompanion = g_2.u1
                val factory = nodeCompanion.a()
                val skippableUpdate = w_2.b(boxModifier)
                if(composer.k() !is t0.f_2) {
                    j_2.c()
                }
                composer.E()
                if(composer.f()) {
                    composer.b(factory)
                } else {
                    composer.p()
                }
                val updater = u3_2.a(composer)
                u3_2.b(updater, measurePolicy, nodeCompanion.c())
                u3_2.b(updater, localMap, nodeCompanion.e())
                val setHash = nodeCompanion.b()
                // The hash is rewritten only when updater.f() is true or the value from
                // updater.z() differs from compositeKeyHash.
                if(updater.f() || updater.z() != compositeKeyHash) {
                    updater.q(compositeKeyHash)
                    updater.R(compositeKeyHash, setHash)
                }
                val skippableComposer = t2_2.b(composer)
                skippableUpdate.invoke(t2_2.a(skippableComposer), composer, 0)
                composer.y(2058660585)
                val boxScope = h_2.a
                a3_2.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                // These five closing calls match the branch's four composer.y calls plus
                // composer.E, so their count must change with any opening call.
                composer.O()
                composer.t()
                composer.O()
                composer.O()
                composer.O()
            } else if(loadState is LoadState.Error) {
                composer.y(1803132444)
                val boxModifier = androidx.compose.foundation.layout.p_2.f(padding, 0.0f, 0b1, null)
                val alignment = f1.b_2.a.e()
                composer.y(733328855)
                val measurePolicy = f_2.g(alignment, false, composer, 0b0110)
                composer.y(-1323940314)
                val compositeKeyHash = j_2.a(composer, 0)
                val localMap = composer.o()
                val nodeCompanion = g_2.u1
                val factory = nodeCompanion.a()
                val skippableUpdate = w_2.b(boxModifier)
                if(composer.k() !is t0.f_2) {
                    j_2.c()
                }
                composer.E()
                if(composer.f()) {
                    composer.b(factory)
                } else {
                    composer.p()
                }
                val updater = u3_2.a(composer)
                u3_2.b(updater, measurePolicy, nodeCompanion.c())
                u3_2.b(updater, localMap, nodeCompanion.e())
                val setHash = nodeCompanion.b()
                if(updater.f() || updater.z() != compositeKeyHash) {
                    updater.q(compositeKeyHash)
                    updater.R(compositeKeyHash, setHash)
                }
                val skippableComposer = t2_2.b(composer)
                skippableUpdate.invoke(t2_2.a(skippableComposer), composer, 0)
                composer.y(2058660585)
                val boxScope = h_2.a
                // The text comes from localized(strings().loadError); the remaining arguments are
                // left as nulls and zeros.
                e5_2.b(localized(strings().loadError),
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
                                                131070)
                composer.O()
                composer.t()
                composer.O()
                composer.O()
                composer.O()
            } else {
                if(loadState is LoadState.Content) {
                    composer.y(1803132646)
                    // The list gets the padded modifier, listState and a spacing built from
                    // i_2.h(12f). A new LazyColumnContent wrapping the same four inputs is created
                    // on every pass through this branch.
                    a0.a_2.a(padding,
                                            listState,
                                            null,
                                            false,
                                            z.c_2.a.o(i_2.h(12f)),
                                            null,
                                            null,
                                            false,
                                            LazyColumnContent(adFeedState, listState, questionsComponent, uiState),
                                            composer,
                                            0b0110000000000000,
                                            0b11101100)
                } else {
                    // Other states still open a group, so the shared composer.O() below stays
                    // balanced.
                    composer.y(1803134709)
                }
                composer.O()
            }

            if(p_2.G()) {
                p_2.R()
            }
        } else {
            composer.G()
        }
    }
}
