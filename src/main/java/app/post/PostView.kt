/*
 * Declares the post screen contract: a dismissible view whose observable state wraps one
 * PostLoadResult, plus display commands for empty, progress, error and poll states, and callbacks
 * for navigation, sharing, poll choice, similar-question search and full-screen video.
 */
package app.post

import app.broadcast.Dismissible
import feed.FeedQuestionData
import alredor.database.model.PollOptionData
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import com.arkivanov.decompose.value.Value

interface PostView : Dismissible {
    data class PostViewModel(
        val post: PostLoadResult
    ) {
        /**
         * Prints the post under the label Model rather than the class name.
         */
        override fun toString(): String {
            return "Model(post=$post)"
        }
    }

    interface SimilarSearchAction {
        data class SearchSimilarQuestions(val question: FeedQuestionData) : SimilarSearchAction {
            override fun toString(): String {
                // Logs show the label OnSearchSimilarQustions, not the class name, so search for
                // that exact text.
                return "OnSearchSimilarQustions(question=$question)"
            }
        }
    }

    interface PostData {
        val title: String
        val user: Consumer<SimilarSearchAction>
        val stats: Observable<PostViewMarker>
        val isSaved: Boolean
    }

    fun showEmptyState()
    fun showPollOption(data: PollOptionData)
    fun showProgress()
    fun showError(errorMsg: String)
    fun updatePost()
    fun openPost()
    fun openUrl(url: String)

    val state: Value<PostViewModel>

    fun onNavBack()
    fun onShare()
    fun onSelectPollOption(index: Int)
    fun onSearchSimilarQuestions()
    fun onEnterFullScreenVideo()
    fun onExitFullScreenVideo()

    interface PostViewMarker
}
