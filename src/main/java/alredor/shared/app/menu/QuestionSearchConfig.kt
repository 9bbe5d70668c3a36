package alredor.shared.app.menu

import g9.i_2
import alredor.core.ObjectId
import app.post.PostView
import z9.h_2

/**
 * Post data for one question. It holds the menu's store so that a similar-question search opens
 * Questions with that question's text. isSaved is always true.
 */
class QuestionSearchConfig(
    private val query: ObjectId,
    menuRootComponent: MenuRootComponentImpl,
): PostView.PostData {

    private val store = menuRootComponent.store

    override val stats = fa.b_2.a()

    override fun getTitle(): ObjectId = query

    override val isSaved: Boolean = true

    /**
     * Only SearchSimilarQuestions is acted on. Every other action is ignored.
     */
    override val user: h_2<PostView.SimilarSearchAction> = object : h_2<PostView.SimilarSearchAction> {
        override fun c(action: PostView.SimilarSearchAction) {
            if (action is PostView.SimilarSearchAction.SearchSimilarQuestions) {
                i_2.b(
                    store,
                    MenuRootComponentImpl.Configuration.Questions(
                        query = action.question.text,
                    ),
                )
            }
        }
    }
}
