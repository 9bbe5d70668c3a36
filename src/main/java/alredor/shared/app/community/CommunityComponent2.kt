package alredor.shared.app.community

import app.post.PostView2
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

/**
 * The community section: the feed with a user post opened on top of it.
 */
interface CommunityComponent2 {
    val router: Value<ChildStack<*, Child>>

    sealed interface Child {
        data class FeedChild(val component: CommunityComponent) : Child
        data class ViewPostChild(val component: PostView2) : Child
    }
}
