/*
 * Handles post component output. A ShowQuestions output builds an AppMenu configuration opening
 * the questions of the output's question. It passes that configuration, together with the app's
 * router state, to i_2.b.
 */
package alredor.shared.app

import g9.i_2
import alredor.shared.app.menu.OpenAppMenu
import posts.PostComponent
import z9.h_2

class QuestionsEventHandler(private val impl: AppComponentImpl) : h_2<PostComponent.Output> {
    override fun c(intent: PostComponent.Output) {
        when (intent) {
            is PostComponent.Output.ShowQuestions -> i_2.b(
                impl.getRouterState(),
                AppComponentImpl.Configuration.AppMenu(
                    param = OpenAppMenu.OpenQuestions(intent.question.question),
                )
            )
        }
    }
}
