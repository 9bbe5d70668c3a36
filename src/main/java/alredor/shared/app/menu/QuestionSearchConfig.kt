/*
 * Supplies a question screen's PostData. The title is the ObjectId's id, stats never emits, and
 * isSaved is fixed at true. The similar-search consumer writes into the menu's own store.
 */
package alredor.shared.app.menu

import alredor.core.ObjectId
import app.post.PostView
import com.arkivanov.decompose.router.stack.push
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.observableOfEmpty

class QuestionSearchConfig(
    private val query: ObjectId,
    menuRootComponent: MenuRootComponentImpl,
): PostView.PostData {

    /**
     * Read once at construction, so the menu component's store must already be initialized when
     * this object is built.
     */
    private val store = menuRootComponent.store

    override val stats = observableOfEmpty<PostView.PostViewMarker>()

    override val title: String = query.id

    override val isSaved: Boolean = true

    override val user: Consumer<PostView.SimilarSearchAction> = object : Consumer<PostView.SimilarSearchAction> {
        override fun onNext(action: PostView.SimilarSearchAction) {
            // Other SimilarSearchAction types are ignored. The push stacks a list filtered by the
            // question text above the current question.
            if (action is PostView.SimilarSearchAction.SearchSimilarQuestions) {
                store.push(
                    MenuRootComponentImpl.Configuration.Questions(
                        query = action.question.question,
                    ),
                )
            }
        }
    }
}
