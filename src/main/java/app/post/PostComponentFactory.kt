package app.post

import alredor.core.ObjectId
import app.broadcast.ComponentContext
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOfEmpty

// Component events have no store intent counterpart.
internal val FailingMapper: (PostView.PostViewMarker) -> PostStore.PostMessage =
    {
        throw NoWhenBranchMatchedException()
    }
/**
 * Every store result becomes a component control, so a new PostResult case must be mapped here.
 */
internal val ResultMapper: (PostStore.PostResult) -> PostView.SimilarSearchAction = {
    when (it) {
        is PostStore.PostResult.Similar -> {
            PostView.SimilarSearchAction.SearchSimilarQuestions(it.question)
        }
    }
}
internal val StateMapper: (PostStore.PostState) -> PostView.PostViewModel =
    { PostView.PostViewModel(it.post) }

/**
 * Builds the post screen for a parent that hands over the post id as [PostView.PostData.title]
 * and takes the similar-question searches.
 */
object PostComponentFactory {
    fun create(
        componentContext: ComponentContext,
        dependencies: PostView.PostData,
        navigateBack: () -> Unit
    ): PostView = PostComponentImpl(componentContext, dependencies, navigateBack)
}

fun createComponent(
    componentContext: ComponentContext,
    dependencies: PostComponent.Dependencies,
    navigateBack: () -> Unit
): PostComponent {
    // Callers get only the PostComponent interface.
    return PostComponentImpl(
        componentContext,
        object : PostView.PostData {
            override val title: String = dependencies.postId.id
            override val isSaved: Boolean = dependencies.isQuestion
            override val stats: Observable<PostView.PostViewMarker> = observableOfEmpty()

            // The app root offers no question search, so similar-question requests end here.
            override val user: Consumer<PostView.SimilarSearchAction> =
                object : Consumer<PostView.SimilarSearchAction> {
                    override fun onNext(value: PostView.SimilarSearchAction) {}
                }
        },
        navigateBack,
        openUserPost = { id: ObjectId -> dependencies.openUserPost(id) }
    )
}
