/*
 * Builds a no-argument callback that passes the given entry to component.clickView.
 */
package question

import feed.FeedQuestionData
import app.questionlist.QuestionsComponent

internal fun ToggleItemAction(component: QuestionsComponent, entry: FeedQuestionData): () -> Unit = {
    component.clickView(entry)
}
