/*
 * Builds a no-argument callback that passes the given entry to component.react.
 */
package question

import feed.FeedQuestionData
import app.questionlist.QuestionsComponent

internal fun SelectItemAction(component: QuestionsComponent, entry: FeedQuestionData): () -> Unit = {
    component.react(entry)
}
