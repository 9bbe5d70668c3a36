package alredor.shared.app.community

import app.settings.UiState
import feed.UserPostData
import app.broadcast.Dismissible
import z9.h_2

interface CommunityComponent : Dismissible {
    fun openComments(post: UserPostData)
    fun loadMore()
    fun likePost(post: UserPostData)
    fun deletePost(post: UserPostData)
    fun replyToPost(post: UserPostData, text:String)
    fun refresh()
    fun reportPost(post: UserPostData)
    fun reactToPost(post: UserPostData, text: String)
    data class Model(
        val feed: UiState,
        val canLoadMore: Boolean
    )

    interface CommunityDependencies {
        fun getOutputHandler(): h_2<CommunityOutput>
    }
    /**
     * Events the feed hands to its host through the output handler. The root answers OnOpenPost by
     * opening that post.
     */
    sealed interface CommunityOutput {
        data class OnOpenPost(val post: UserPostData) : CommunityOutput
    }
}
