/*
 * Defines the feed screen's contract: observers read Model from models, the UI calls the action
 * methods on posts, and requests that must leave the screen, such as opening a post, go out as
 * CommunityOutput through the Consumer from CommunityDependencies.
 */
package alredor.shared.app.community

import app.settings.UiState
import feed.UserPostData
import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

interface CommunityComponent : Dismissible {
    val models: Value<Model>

    fun openComments(post: UserPostData)
    fun loadMore()
    fun clickPhone(post: UserPostData, phone: String)
    fun clickLink(post: UserPostData, link: String)
    fun reactToPost(post: UserPostData)
    fun viewPost(post: UserPostData)
    fun sharePost(post: UserPostData)
    fun addPost()

    data class Model(
        val feed: UiState,
        val canLoadMore: Boolean
    )

    interface CommunityDependencies {
        fun getOutputHandler(): Consumer<CommunityOutput>
    }
    sealed interface CommunityOutput {
        data class OnOpenPost(val post: UserPostData) : CommunityOutput
    }
}
