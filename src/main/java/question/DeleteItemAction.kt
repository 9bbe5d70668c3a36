/*
 * Builds a no-argument callback that passes the given entry to component.viewItem.
 */
package question

import feed.FeedQuestionData
import app.questionlist.QuestionsComponent

internal fun DeleteItemAction(component: QuestionsComponent, entry: FeedQuestionData): () -> Unit = {
    component.viewItem(entry)
}
