/*
 * MVIKotlin store behind the question list: actions arrive as QuestionsIntent values, State is
 * published, and the Nothing label type means no one-off events. Each QuestionsComponent action
 * except onNavigateBack has a like-named intent.
 */
package app.questionlist

import app.db.QueryHistory
import feed.FeedQuestionData
import app.settings.UiState
import com.arkivanov.mvikotlin.core.store.Store

interface QuestionsStore : Store<QuestionsStore.QuestionsIntent, QuestionsStore.State, Nothing> {

    /**
     * Only query lacks a default, so a new State must pass it (null allowed); otherwise it starts
     * outside search mode, Idle, with empty history, canLoadMore true and isLoadingMore false.
     */
    data class State(
        val query: String?,
        val searchModeActive: Boolean = false,
        val data: UiState = UiState.Idle,
        val searchHistory: List<QueryHistory> = emptyList(),
        val canLoadMore: Boolean = true,
        val isLoadingMore: Boolean = false,
    )

    /**
     * Sealed, so a when over intents can be exhaustive.
     */
    sealed interface QuestionsIntent {
        data class OnClickView(
            val question: FeedQuestionData,
        ) : QuestionsIntent

        data object OnClearQuery : QuestionsIntent

        data class OnSearchQuestions(
            val query: String,
        ) : QuestionsIntent

        data class OnSearchSimilars(
            val question: FeedQuestionData,
        ) : QuestionsIntent

        data object OnLoadMoreFeedItems : QuestionsIntent

        data class OnChangeSearchMode(val active: Boolean) : QuestionsIntent

        data class OnDeleteSearchHistory(val history: QueryHistory) : QuestionsIntent

        data class OnViewItem(val question: FeedQuestionData) : QuestionsIntent
        data class OnReact(val question: FeedQuestionData) : QuestionsIntent
        data class OnShare(val question: FeedQuestionData) : QuestionsIntent
    }
}
