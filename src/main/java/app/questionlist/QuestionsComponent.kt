/*
 * Contract for a question-list screen: the UI observes a Model snapshot and calls action methods
 * for viewing, sharing, reacting, searching, paging and search history, while back navigation
 * defaults to dismiss().
 */
package app.questionlist

import app.db.QueryHistory
import feed.FeedQuestionData
import app.settings.UiState
import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value

interface QuestionsComponent : Dismissible {

    val state: Value<Model>

    fun clickView(question: FeedQuestionData)

    fun share(question: FeedQuestionData)

    fun clearQuery()

    fun searchQuestions(query: String)

    fun searchSimilars(question: FeedQuestionData)

    fun loadMoreFeedItems()

    fun setSearchMode(active: Boolean)

    fun deleteSearchHistory(history: QueryHistory)

    fun viewItem(item: FeedQuestionData)

    fun react(item: FeedQuestionData)

    /** Leaves the list (its back button). */
    fun onNavigateBack() = dismiss()

    /**
     * Same fields as QuestionsStore.State minus isLoadingMore; query is nullable, so there may be
     * no query at all.
     */
    data class Model(
        val query: String?,
        val searchModeActive: Boolean,
        val data: UiState,
        val searchHistory: List<QueryHistory>,
        val canLoadMore: Boolean,
    )

    interface QuestionsDependencies {
        val screenTitle: String?
    }
}
