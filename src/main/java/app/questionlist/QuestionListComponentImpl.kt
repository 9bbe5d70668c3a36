/*
 * Shows questions paged from the server, with search, a search history and reactions shown before
 * the server confirms them. The public methods only send QuestionsIntent values to an MVIKotlin
 * store. QuestionsExecutor talks to the API, the query history table and the media service, and
 * dispatches Msg values that QuestionsReducer folds into State. State is then copied into the
 * screen's Model. On creation the bootstrapper starts three things: it marks the menu entry as
 * opened, follows the stored history, and loads the first page for the initial query. Paging works
 * by offset, the number of questions already shown, and further pages are appended without
 * duplicates.
 */
package app.questionlist

import alredor.api.main.feed.FeedClickRequest
import alredor.api.main.feed.FeedDto.QuestionDto
import alredor.api.main.feed.FeedReactionRequest
import alredor.api.main.feed.FeedViewRequest
import alredor.api.main.feed.fetchFeedList
import alredor.api.main.feed.fetchFeedView
import alredor.api.main.feed.submitFeedClick
import alredor.api.main.feed.submitReaction
import alredor.api.main.model.PageQuery
import alredor.database.model.UserReactionData
import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.db.QueryHistory
import app.event.questionMapper
import app.permission.extra.buildShareText
import app.prefs.setNewsOpenedMenuQuestions
import app.questionlist.QuestionsStore.QuestionsIntent
import app.questionlist.QuestionsStore.State
import app.settings.UiState
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import feed.FeedQuestionData
import feed.PostType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

/**
 * The question list, searched on the server by the query the menu opens it with (null shows all).
 */
internal class QuestionListComponentImpl(
    componentContext: ComponentContext,
    private val dependencies: QuestionsComponent.QuestionsDependencies,
    private val navigateBack: () -> Unit,
) : QuestionsComponent, ComponentContext by componentContext {

    /**
     * Results the executor dispatches; every change to State goes through one of these.
     */
    private sealed interface Msg {
        data class OnQueryChanged(val query: String?) : Msg
        data class OnSearchModeChanged(val active: Boolean) : Msg
        data object OnLoading : Msg
        data class OnLoaded(val questions: List<FeedQuestionData>, val canLoadMore: Boolean) : Msg
        data class OnError(val error: Throwable) : Msg
        data object OnLoadingMore : Msg
        data object OnLoadMoreFailed : Msg
        data class OnMoreLoaded(val questions: List<FeedQuestionData>) : Msg
        data class OnQuestionUpdated(val question: FeedQuestionData) : Msg
        data class OnHistoryLoaded(val history: List<QueryHistory>) : Msg
    }

    private object QuestionsReducer : Reducer<State, Msg> {
        override fun State.reduce(msg: Msg): State =
            when (msg) {
                is Msg.OnQueryChanged -> copy(query = msg.query)
                is Msg.OnSearchModeChanged -> copy(searchModeActive = msg.active)
                // A new first load clears the list and the paging flags. Load-more stays off until
                // data is Loaded again, because the executor's guard requires a Loaded list.
                Msg.OnLoading -> copy(data = UiState.Idle, canLoadMore = true, isLoadingMore = false)
                is Msg.OnLoaded -> copy(data = UiState.Loaded(msg.questions), canLoadMore = msg.canLoadMore)
                is Msg.OnError -> copy(data = UiState.Error(msg.error), isLoadingMore = false)
                // isLoadingMore is what keeps a second page request from starting while one is
                // running.
                Msg.OnLoadingMore -> copy(isLoadingMore = true)
                Msg.OnLoadMoreFailed -> copy(isLoadingMore = false)
                is Msg.OnMoreLoaded -> {
                    // An empty page means the end of the list.
                    val shown = questions()
                    // Example: shown a, b, c plus a page c, d gives a, b, c, d, keeping the first
                    // copy of each _id; canLoadMore stays true.
                    copy(
                        data = UiState.Loaded((shown + msg.questions).distinctBy { it._id }),
                        canLoadMore = msg.questions.isNotEmpty(),
                        isLoadingMore = false,
                    )
                }

                is Msg.OnQuestionUpdated -> copy(
                    data = UiState.Loaded(questions().map { if (it._id == msg.question._id) msg.question else it })
                )

                is Msg.OnHistoryLoaded -> copy(searchHistory = msg.history)
            }
    }

    private inner class QuestionsExecutor : CoroutineExecutor<QuestionsIntent, Unit, State, Msg, Nothing>() {

        /**
         * Runs once when the store is created. The first two steps run as separate coroutines, and
         * neither waits for the other or for the first page.
         */
        override fun executeAction(action: Unit) {
            // The menu's questions row loses its "new" mark once the list has been opened.
            scope.launch { setNewsOpenedMenuQuestions(preferences.store(), true) }
            scope.launch {
                // asFlow re-runs the query whenever the history table changes. Upserts from search
                // and deletes below therefore reach State without a manual reload.
                database.queryHistoryQueries.selectLastQueries(PostType.Question).asFlow()
                    .mapToList(Dispatchers.IO)
                    .collect { dispatch(Msg.OnHistoryLoaded(it)) }
            }
            // state().query here is the initial query from dependencies.screenTitle and may be
            // null.
            loadFirstPage(state().query)
        }

        override fun executeIntent(intent: QuestionsIntent) {
            when (intent) {
                is QuestionsIntent.OnClickView -> {
                    // The question's source page opens, and the click is reported.
                    mediaService.openUrl(intent.question.url)
                    scope.launch {
                        errorHandler.executeSafely {
                            // The question's _id and url are sent with the type "link". Failures
                            // go to errorHandler, and the result is not used.
                            apiClient.submitFeedClick(FeedClickRequest(intent.question._id, "link", intent.question.url))
                        }
                    }
                }

                // A null query asks the server for the unfiltered list.
                QuestionsIntent.OnClearQuery -> {
                    dispatch(Msg.OnQueryChanged(null))
                    loadFirstPage(null)
                }

                is QuestionsIntent.OnSearchQuestions -> search(intent.query)

                is QuestionsIntent.OnSearchSimilars -> search(intent.question.question)

                QuestionsIntent.OnLoadMoreFeedItems -> {
                    val state = state()
                    // Ignored at the end of the list, while a page is loading, or before a list
                    // has loaded. This guard stops repeated scroll calls from fetching the same
                    // offset twice.
                    if (!state.canLoadMore || state.isLoadingMore || state.data !is UiState.Loaded) return
                    dispatch(Msg.OnLoadingMore)
                    scope.launch {
                        // The query and offset come from the state read above. The offset is the
                        // number of questions shown, so 20 shown questions give end = 20.
                        val page = errorHandler.executeSafely { fetchPage(state.query, state.questions().size) }
                        // A failure only clears isLoadingMore. The list stays, and the next call
                        // tries the same offset again.
                        dispatch(page?.let { Msg.OnMoreLoaded(it) } ?: Msg.OnLoadMoreFailed)
                    }
                }

                is QuestionsIntent.OnChangeSearchMode -> dispatch(Msg.OnSearchModeChanged(intent.active))

                is QuestionsIntent.OnDeleteSearchHistory -> scope.launch {
                    withContext(Dispatchers.IO) {
                        // Rows are deleted by their query text, and the history flow above then
                        // emits the shorter list.
                        database.queryHistoryQueries.deleteByQuery(intent.history.query)
                    }
                }

                is QuestionsIntent.OnViewItem -> scope.launch {
                    // Reports that the question was viewed; the response is not used.
                    errorHandler.executeSafely { apiClient.fetchFeedView(FeedViewRequest(intent.question._id)) }
                }

                is QuestionsIntent.OnReact -> react(intent.question)

                is QuestionsIntent.OnShare -> mediaService.shareText(text = intent.question.buildShareText())
            }
        }

        /**
         * Order: leave search mode, show the query, save it to history in the background, then
         * reload from the first page.
         */
        private fun search(query: String) {
            dispatch(Msg.OnSearchModeChanged(false))
            dispatch(Msg.OnQueryChanged(query))
            scope.launch {
                withContext(Dispatchers.IO) {
                    // The query is saved with the current time, under the same PostType.Question
                    // that selectLastQueries reads.
                    database.queryHistoryQueries.upsertQuery(query, PostType.Question, null, Clock.System.now())
                }
            }
            loadFirstPage(query)
        }

        private fun loadFirstPage(query: String?) {
            // OnLoading is dispatched before the request starts, so the list clears at once.
            dispatch(Msg.OnLoading)
            scope.launch {
                // Errors are caught here rather than through executeSafely, so the Throwable
                // itself can be stored in State.
                try {
                    val questions = fetchPage(query, 0)
                    // canLoadMore is false when the first page has no questions. fetchPage drops
                    // items that are not QuestionDto, so a page holding only other types also
                    // counts as empty.
                    dispatch(Msg.OnLoaded(questions, canLoadMore = questions.isNotEmpty()))
                } catch (e: Throwable) {
                    errorHandler.handleError(e)
                    dispatch(Msg.OnError(e))
                }
            }
        }

        /**
         * A like is added, or taken back when the question already has the user's reaction.
         */
        private fun react(question: FeedQuestionData) {
            // Any existing reaction is taken back, not only a like. Example 1: no reaction, with
            // reactions like 3 and love 1, gives like 4 and reactionByMe like. Example 2:
            // reactionByMe love, with love 1, gives love 0; the filter then removes that entry,
            // and reactionByMe becomes null.
            val reaction = if (question.reactionByMe == null) "like" else null
            val reactions = question.reactions
                .map { item ->
                    when (item.reaction) {
                        reaction -> item.copy(count = item.count + 1)
                        question.reactionByMe -> item.copy(count = item.count - 1)
                        else -> item
                    }
                }
                .let { list ->
                    if (reaction != null && list.none { it.reaction == reaction }) list + UserReactionData(reaction, 1)
                    else list
                }
                .filter { it.count > 0 }
            // The new counts are shown at once, before the request is sent.
            dispatch(Msg.OnQuestionUpdated(question.copy(reactions = reactions, reactionByMe = reaction)))
            scope.launch {
                // reaction is null when taking back. A null from executeSafely is treated as not
                // sent.
                val sent = errorHandler.executeSafely {
                    apiClient.submitReaction(FeedReactionRequest(question._id, reaction))
                }
                // The shown reaction goes back when the server did not take it.
                if (sent == null) dispatch(Msg.OnQuestionUpdated(question))
            }
        }

        /**
         * Response items of other types are dropped before mapping, so a page can hold fewer
         * questions than the server returned.
         */
        private suspend fun fetchPage(query: String?, offset: Int): List<FeedQuestionData> =
            apiClient.fetchFeedList(
                languageCode = profile.language.name,
                language = profile.isPremiumAvailable,
                searchQuery = query,
                query = PageQuery(end = offset),
            ).result.filterIsInstance<QuestionDto>().map(questionMapper)
    }

    /**
     * The bootstrapper's single Unit action reaches executeAction once, when the store is created.
     */
    private val store: QuestionsStore =
        instanceKeeper.getOrCreateStore {
            object : QuestionsStore, Store<QuestionsIntent, State, Nothing> by storeFactory.create(
                name = "QuestionsStore",
                initialState = State(query = dependencies.screenTitle),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = ::QuestionsExecutor,
                reducer = QuestionsReducer
            ) {}
        }

    /**
     * isLoadingMore stays inside State; the Model carries only the fields copied here.
     */
    override val state: Value<QuestionsComponent.Model> = store.toStateSource().map {
        QuestionsComponent.Model(
            query = it.query,
            searchModeActive = it.searchModeActive,
            data = it.data,
            searchHistory = it.searchHistory,
            canLoadMore = it.canLoadMore,
        )
    }

    override fun dismiss() {
        navigateBack()
    }

    override fun clickView(question: FeedQuestionData) {
        store.accept(QuestionsIntent.OnClickView(question))
    }

    override fun share(question: FeedQuestionData) {
        store.accept(QuestionsIntent.OnShare(question))
    }

    override fun clearQuery() {
        store.accept(QuestionsIntent.OnClearQuery)
    }

    override fun searchQuestions(query: String) {
        store.accept(QuestionsIntent.OnSearchQuestions(query))
    }

    override fun searchSimilars(question: FeedQuestionData) {
        store.accept(QuestionsIntent.OnSearchSimilars(question))
    }

    /**
     * Calls made while a page is loading, or after the last page, are dropped by the executor's
     * guard.
     */
    override fun loadMoreFeedItems() {
        store.accept(QuestionsIntent.OnLoadMoreFeedItems)
    }

    override fun setSearchMode(active: Boolean) {
        store.accept(QuestionsIntent.OnChangeSearchMode(active))
    }

    override fun deleteSearchHistory(history: QueryHistory) {
        store.accept(QuestionsIntent.OnDeleteSearchHistory(history))
    }

    override fun viewItem(item: FeedQuestionData) {
        store.accept(QuestionsIntent.OnViewItem(item))
    }

    override fun react(item: FeedQuestionData) {
        store.accept(QuestionsIntent.OnReact(item))
    }
}

/**
 * The questions shown, or none while nothing is loaded.
 */
@Suppress("UNCHECKED_CAST")
private fun State.questions(): List<FeedQuestionData> =
    (data as? UiState.Loaded)?.data as? List<FeedQuestionData> ?: emptyList()
