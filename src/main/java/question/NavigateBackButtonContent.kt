/*
 * Renders a back navigation button whose click calls the questions component's onNavigateBack.
 */
package question

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import app.questionlist.QuestionsComponent

class NavigateBackButtonContent(private val component: QuestionsComponent) {
    @Composable
    fun content() {
        NavBackButton(onClick = component::onNavigateBack)
    }
}
