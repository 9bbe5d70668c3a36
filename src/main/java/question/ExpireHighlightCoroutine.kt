package question

import androidx.compose.foundation.lazy.LazyListState
import feed.FeedQuestionData
import app.questionlist.QuestionsComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Visibility matches an item whose key equals entry.title, checked after two seconds.
 */
internal fun ExpireHighlightCoroutine(checker: LazyListState, component: QuestionsComponent, entry: FeedQuestionData): suspend CoroutineScope.() -> Unit = {
    delay(2000)
    // Only entries that are still on screen after the delay are reported
    if (checker.layoutInfo.visibleItemsInfo.any { it.key == entry.title }) component.viewItem(entry)
}
