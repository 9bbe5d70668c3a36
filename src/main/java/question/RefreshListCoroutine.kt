/*
 * Builds a coroutine block whose only step is clearing the component's stored query.
 */
package question

import app.questionlist.QuestionsComponent
import kotlinx.coroutines.CoroutineScope

internal fun RefreshListCoroutine(component: QuestionsComponent): suspend CoroutineScope.() -> Unit = {
    component.clearQuery()
}
