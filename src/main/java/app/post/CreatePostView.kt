package app.post

import alredor.shared.app.post.UserPostViewComponentImpl
import app.broadcast.ComponentContext

/**
 * Builds the user post screen for the post whose id is [PostView2.Content.title].
 */
fun createPostView(
    componentContext: ComponentContext,
    content: PostView2.Content,
    navigateBack: () -> Unit
): PostView2 = UserPostViewComponentImpl(componentContext, content, navigateBack)
