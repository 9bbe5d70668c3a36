/*
 * Builds the user post screen by handing createPostView a content object. Its title is the post
 * id's text and its image is a new PublishSubject of PostView2 intents. navigateBack is passed
 * through unchanged.
 */
package alredor.shared.app.post

import alredor.core.ObjectId
import app.broadcast.ComponentContext
import app.post.PostView2
import app.post.createPostView
import com.badoo.reaktive.subject.publish.PublishSubject

/**
 * The user post screen as the app root opens it.
 */
interface UserPostComponent {
    interface Dependencies {
        val postId: ObjectId

        fun openPost(id: ObjectId, isQuestion: Boolean)
    }
}

fun createUserPostComponent(
    componentContext: ComponentContext,
    dependencies: UserPostComponent.Dependencies,
    navigateBack: () -> Unit
): PostView2 = createPostView(
    componentContext = componentContext,
    content = object : PostView2.Content {
        override val title: String = dependencies.postId.id
        override val image = PublishSubject<PostView2.Intent>()
    },
    navigateBack = navigateBack
)
