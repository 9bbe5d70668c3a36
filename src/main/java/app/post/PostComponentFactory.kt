package app.post

import app.broadcast.ComponentContext

// Component events have no store intent counterpart.
val FailingMapper: (PostComponent.LoadPostMsg) -> PostStore.PostMessage =
    {
        throw NoWhenBranchMatchedException()
    }
/**
 * Every store result becomes a component control, so a new PostResult case must be mapped here.
 */
val ResultMapper: (PostStore.PostResult) -> PostComponent.PostCtrl = {
    when (it) {
        is PostStore.PostResult.Similar -> {
            PostComponent.PostCtrl.ActionLoadSimilar(it.question)
        }
    }
}
val StateMapper: (PostStore.PostState) -> PostComponent.ViewModel =
    { PostComponent.ViewModel(it.post) }

fun createComponent(
    componentContext: ComponentContext,
    dependencies: PostComponent.Dependencies,
    navigateBack: () -> Unit
): PostComponent {
    // Callers get only the PostComponent interface.
    return PostComponentImpl(componentContext, dependencies, navigateBack)
}
