package app.post

import alredor.database.model.PollOptionData
import com.arkivanov.mvikotlin.core.store.Store
import feed.FeedQuestionData

/**
 * Holds the one post the screen shows; the only label asks the parent to search similar questions.
 */
internal interface PostStore : Store<PostStore.PostMessage, PostStore.PostState, PostStore.PostResult> {

    sealed interface PostMessage {
        data object Reload : PostMessage
        data object Clear : PostMessage
        data object Share : PostMessage
        data object SearchSimilarQuestions : PostMessage
        data object OpenUserPost : PostMessage
        data class OpenUrl(val url: String) : PostMessage
        data class Dial(val phone: String) : PostMessage
        data class SelectPollOption(val option: PollOptionData) : PostMessage
    }

    /**
     * Starts with no data until the first load finishes.
     */
    data class PostState(
        val post: PostLoadResult = PostLoadResult.NoData
    )

    sealed interface PostResult {
        data class Similar(val question: FeedQuestionData) : PostResult
    }
}
