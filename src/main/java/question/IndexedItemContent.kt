/*
 * Renders one row of a lazy list from its index. It looks up the FeedItem at that index and draws
 * one of three things: a placeholder, a padded column holding AdItem, or a QuestionItem whose
 * effect and four callbacks are cached through the composer. Any other item type draws nothing.
 * The row is read by index, so the items list must match the count the lazy list was given. After
 * the row, reaching the final index of adFeedState.items while the UI state allows more loading
 * starts a cached refresh coroutine.
 */
package question

import a0.a0_2
import a0.b_2
import a0.c_2
import a2.g_2
import ads.AdPlaceholder
import app.questionlist.QuestionsComponent
import ads.compose.AdFeedState
import ads.compose.AdItem
import ads.compose.FeedItem
import kotlin.jvm.internal.Lambda
import model.Question
import t0.f_2
import t0.l0_2
import t0.m_2
import t0.p3_2
import t0.p_2
import t0.t2_2
import t0.u3_2
import u2.i_2
import y1.w_2

/**
 * The constructor values are captured for the row. uiState is read through getUiState only for the
 * refresh check at the end of content.
 */
class IndexedItemContent(
    private val items: List<FeedItem>,
    private val listState: a0_2,
    private val questionsComponent: QuestionsComponent,
    private val adFeedState: AdFeedState,
    private val uiState: p3_2<ListUiState>
) : Lambda<Unit>(4), (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?,
                        p2: Any?,
                        p3: Any?,
                        p4: Any?) {
        // Arguments arrive untyped. The second and fourth are boxed numbers, so they are converted
        // with toInt rather than cast, and a wrong type fails here with ClassCastException.
        content(p1 as c_2, (p2 as Number).toInt(), p3 as m_2, (p4 as Number).toInt())

    }

    fun content(itemScope: c_2, index: Int, composer: m_2, changed: Int) {
        // Record which arguments changed since the last composition
        var dirty = changed
        // Bits 1 to 3 of changed carry the caller's verdict for itemScope. When they are all zero,
        // composer.P decides and sets 0b100 or 0b10; for example, changed = 0 with P false gives
        // dirty = 2.
        if((changed and 0b1110) == 0) {
            val flag = if(composer.P(itemScope)) 0b100 else 0b10
            dirty = dirty or flag
        }
        // Bits 4 to 6 do the same for index. With changed = 0 and both checks false, dirty ends at
        // 0b10 or 0b10000 = 18.
        if((changed and 0b01110000) == 0) {
            val flag = if(composer.d(index)) 0b100000 else 0b10000
            dirty = dirty or flag
        }
        // Masking with 0x2db keeps bits 0, 1, 3, 4, 6, 7 and 9. The row is skipped through
        // composer.G() only when the result is exactly 146 (bits 1, 4 and 7) and composer.j() is
        // true. Bit 7 is never set in this method, so it must come from changed; dirty = 18 masks
        // to 18, not 146, and the body runs.
        if((dirty and 0x2db) != 146 || !composer.j()) {
            if(p_2.G()) p_2.S(
                -1091073711,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
            )
            // Throws IndexOutOfBoundsException if index is past the end of items, so this list and
            // the count handed to the lazy list must stay in step.
            val item = items[index]
            // Each branch opens its own composer.y group with a distinct key and shares the single
            // composer.O() after the if chain, so a new branch needs its own opening call.
            if(item is FeedItem.Ad.Loading) {
                composer.y(1683985477)
                AdPlaceholder(composer, 0)
            } else if(item is FeedItem.Ad.Loaded) {
                composer.y(1683985577)

                val arrangement = z.c_2.a.o(i_2.h(6f))
                composer.y(-483455358)
                val modifier = androidx.compose.ui.d_2.a_5
                val measurePolicy = z.j_2.a(arrangement, f1.b_2.a.k(), composer, 0b0110)
                composer.y(-1323940314)
                val compositeKeyHash = t0.j_2.a(composer, 0)
                val localMap = composer.o()
                val nodeCompanion = g_2.u1
                val factory = nodeCompanion.a()
                val skippableUpdate = w_2.b(modifier)
                if(composer.k() !is f_2) {
                    t0.j_2.c()
                }
                composer.E()
                // factory is passed to the composer only on the composer.f() path; otherwise
                // composer.p() is called without it.
                if(composer.f()) {
                    composer.b(factory)
                } else {
                    composer.p()
                }
                val updater = u3_2.a(composer)
                u3_2.b(updater, measurePolicy, nodeCompanion.c())
                u3_2.b(updater, localMap, nodeCompanion.e())
                val setHash = nodeCompanion.b()
                // The measure policy and local map are written before the hash. The hash is
                // rewritten only when updater.f() is true or the value from updater.z() differs
                // from compositeKeyHash, for example a stored 7 against a new 9.
                if(updater.f() || updater.z() != compositeKeyHash) {
                    updater.q(compositeKeyHash)
                    updater.R(compositeKeyHash, setHash)
                }
                val skippableComposer = t2_2.b(composer)
                skippableUpdate.invoke(t2_2.a(skippableComposer), composer, 0)
                composer.y(2058660585)
                val columnScope = z.m_2.a
                val rootComponent = item
                // itemModifier is derived from the lazy item scope and the shared base modifier,
                // then padded with i_2.h(8f) before AdItem receives it.
                val itemModifier = b_2.a(itemScope, modifier, null, 1, null)
                val paddedModifier = androidx.compose.foundation.layout.m_2.k(itemModifier,
                                            i_2.h(8f),
                                            0.0f,
                                            0b10,
                                            null)
                AdItem(rootComponent, paddedModifier, null, null, composer, 0b1000, 0b1100)
                // These four calls, together with the shared composer.O() after the chain, match
                // the four composer.y calls and the composer.E call opened in this branch; keep
                // the counts equal when editing.
                composer.O()
                composer.t()
                composer.O()
                composer.O()

            } else if(item is FeedItem.QuestionEntry) {
                composer.y(1683985997)
                // The cast throws if the entry's question is not a Question.
                val question = item.question as Question
                val effectKey = Unit
                composer.y(1683986086)
                // The effect is rebuilt when composer.P reports a change in listState, question or
                // questionsComponent, or when composer.z() yields the m_2.a.a() marker. Otherwise
                // the stored instance is reused and passed on unchanged.
                val effectChanged = composer.P(listState) or composer.P(question) or composer.P(questionsComponent)
                var effect = composer.z()
                if(effectChanged || effect == m_2.a.a()) {
                    effect = QuestionItemEffect(listState, questionsComponent, question, null)
                    composer.q(effect)
                }
                val effectBlock = effect as Function2<Any?, Any?, Any?>
                composer.O()
                // effectKey is the constant Unit, so the key given to l0_2.d never differs between
                // compositions; only the block instance can change.
                l0_2.d(effectKey, effectBlock, composer, 70)
                composer.y(1683986542)
                // The four callbacks follow the same caching pattern but depend only on
                // questionsComponent and question, so a change in listState alone rebuilds none of
                // them.
                val itemChanged = composer.P(questionsComponent) or composer.P(question)
                var itemAction = composer.z()
                if(itemChanged || itemAction == m_2.a.a()) {
                    itemAction = ItemAction(questionsComponent, question)
                    composer.q(itemAction)
                }
                val onItem = itemAction as Function0<Unit>
                composer.O()
                composer.y(1683986611)
                val deleteChanged = composer.P(questionsComponent) or composer.P(question)
                var deleteAction = composer.z()
                if(deleteChanged || deleteAction == m_2.a.a()) {
                    deleteAction = DeleteItemAction(questionsComponent, question)
                    composer.q(deleteAction)
                }
                val onDelete = deleteAction as Function0<Unit>
                composer.O()
                composer.y(1683986676)
                val toggleChanged = composer.P(questionsComponent) or composer.P(question)
                var toggleAction = composer.z()
                if(toggleChanged || toggleAction == m_2.a.a()) {
                    toggleAction = ToggleItemAction(questionsComponent, question)
                    composer.q(toggleAction)
                }
                val onToggle = toggleAction as Function0<Unit>
                composer.O()
                composer.y(1683986758)
                val moveChanged = composer.P(questionsComponent) or composer.P(question)
                var moveAction = composer.z()
                if(moveChanged || moveAction == m_2.a.a()) {
                    moveAction = MoveItemAction(questionsComponent, question)
                    composer.q(moveAction)
                }
                val onMove = moveAction as Function0<Unit>
                composer.O()
                // The callbacks go in the order item, delete, toggle, null, move.
                QuestionItem(question,
                                                onItem,
                                                onDelete,
                                                onToggle,
                                                null,
                                                onMove,
                                                composer,
                                                0,
                                                16)
            } else {
                // Unknown FeedItem types still open a group so the shared close below stays
                // balanced, but draw nothing.
                composer.y(1683986858)
            }
            composer.O()

            // Reaching the last item starts the refresh effect when the state allows it
            if(index == adFeedState.items.lastIndex && getUiState(uiState).canLoadMore) {
                // With five entries lastIndex is 4, so only the row at index 4 can start a
                // refresh, and only while canLoadMore is true. An empty list has lastIndex -1 and
                // never matches.
                val effectKey = Unit
                composer.y(1683986984)
                // The refresh coroutine depends only on questionsComponent, so it is rebuilt just
                // when that changes or nothing is stored yet.
                val refreshChanged = composer.P(questionsComponent)
                var refresh = composer.z()
                if(refreshChanged || refresh == m_2.a.a()) {
                    refresh = RefreshListCoroutine(questionsComponent, null)
                    composer.q(refresh)
                }
                val refreshBlock = refresh as Function2<Any?, Any?, Any?>
                composer.O()
                l0_2.d(effectKey,
                                                refreshBlock,
                                                composer,
                                                70)
            }

            if(p_2.G()) {
                p_2.R()
            }
        } else {
            composer.G()
        }
    }
}
