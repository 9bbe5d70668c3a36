/*
 * Shows the screen that is active on the community component's navigation stack, picking the feed
 * or the post viewer from the child's type. Both screens receive the same modifier.
 */
package app.community.feed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.post.ui.ViewUserPostContent
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.community.CommunityComponent2
import alredor.shared.app.community.CommunityComponent2.Child as CommunityRootChild

/**
 * Root content composable that renders the active child of the community stack.
 */
@Composable
fun CommunityRootContent(
    component: CommunityComponent2,
    modifier: Modifier = Modifier
) {
    // Decompose's Children follows the router stack and calls this lambda with the active entry.
    Children(stack = component.router) {
        // it.instance is the child object of the active entry; its subtype decides which screen is
        // drawn.
        when (val child = it.instance) {
            is CommunityRootChild.FeedChild -> {
                CommunityFeedContent(
                    component = child.component,
                    modifier = modifier
                )
            }
            is CommunityRootChild.ViewPostChild -> {
                ViewUserPostContent(
                    component = child.component,
                    modifier = modifier
                )
            }
        }
    }
}
