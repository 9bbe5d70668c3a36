/*
 * Declares the rows of a lazy list. It reads adFeedState.items once and registers that many
 * entries, together with a key adapter, a lookup and an IndexedItemContent renderer that all
 * receive that same list.
 */
package question

import a0.a0_2
import a0.x_2
import app.questionlist.QuestionsComponent
import ads.compose.AdFeedState
import kotlin.jvm.internal.Lambda
import t0.p3_2

internal class LazyColumnContent(
    private val adFeedState: AdFeedState,
    private val listState: a0_2,
    private val questionsComponent: QuestionsComponent,
    private val uiState: p3_2<ListUiState>
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        buildLazyColumn(p1 as x_2)

    }

    fun buildLazyColumn(inner: x_2) {
        // Reading the list once gives the count, adapter, lookup and renderer one shared list
        // instance.
        val items = adFeedState.items
        val key = ItemKeyProvider
        val listState = this.listState
        val questionsComponent = this.questionsComponent
        val adFeedState = this.adFeedState
        val uiState = this.uiState
        inner.d(items.size,
                                        if(key != null) ItemContentAdapter(key, items) else null,
                                        ItemLookup(items),
                                        b1.c_2.c(-1091073711,
                                                                        true,
                                                                        IndexedItemContent(items, listState, questionsComponent, adFeedState, uiState)))
    }
}
