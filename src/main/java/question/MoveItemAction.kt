/*
 * Builds a no-argument callback that passes the given entry to component.share.
 */
package question

import feed.FeedQuestionData
import app.questionlist.QuestionsComponent

internal fun MoveItemAction(component: QuestionsComponent, entry: FeedQuestionData): () -> Unit = {
    component.share(entry)
}
