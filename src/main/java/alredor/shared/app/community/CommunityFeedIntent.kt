/*
 * Lists the actions the community feed can send to its logic: opening, viewing, reacting to and
 * sharing a post, tapping a phone or a link in one, loading the next page and adding a post.
 */
package alredor.shared.app.community

import feed.UserPostData

internal sealed interface CommunityFeedIntent {
    data class OpenPost(val post: UserPostData) : CommunityFeedIntent
    data object LoadMore : CommunityFeedIntent
    data class ClickPhone(val post: UserPostData, val phone: String) : CommunityFeedIntent
    data class ClickLink(val post: UserPostData, val link: String) : CommunityFeedIntent
    data class ReactToPost(val post: UserPostData) : CommunityFeedIntent
    data class ViewPost(val post: UserPostData) : CommunityFeedIntent
    data class SharePost(val post: UserPostData) : CommunityFeedIntent
    data object AddPost : CommunityFeedIntent
}
