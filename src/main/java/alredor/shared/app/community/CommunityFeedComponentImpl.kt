/*
 * Runs the community feed screen as an MVI store that the instance keeper keeps across recreation.
 * UI calls become intents, and the executor runs API calls in coroutines and dispatches messages.
 * The reducer folds those messages into CommunityFeedState, which is then mapped to the public
 * Model. At startup the bootstrapper's single Unit action marks the community menu as opened and
 * loads the first page. When a call fails with an error that maps to ErrorInfo.ErrorMessage, views
 * and reactions are kept in the local database; other errors go to the shared error handler.
 */
package alredor.shared.app.community

import feed.UserPostData
import app.prefs.setNewsOpenedMenuCommunity
import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.event.userPostMapper
import app.settings.UiState
import app.settings.isLoaded
import app.settings.map
import app.settings.onLoaded
import app.permission.extra.buildQuoteShareText
import app.shared.openAddUserPostIntent
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import io.github.aakira.napier.Napier
import alredor.api.main.feed.FeedClickRequest
import alredor.api.main.feed.FeedReactionRequest
import alredor.api.main.feed.FeedViewRequest
import alredor.api.main.feed.Reaction
import alredor.api.main.feed.submitFeedClick
import alredor.api.main.feed.fetchFeedView
import alredor.api.main.feed.fetchUserPostList
import alredor.api.main.feed.submitReaction
import alredor.api.main.model.PageQuery
import kotlinx.coroutines.launch
import alredor.shared.app.community.CommunityComponent.CommunityOutput
import kotlinx.datetime.Clock

/**
 * Gets navigation, context and every dependency (apiClient, database, errorHandler, mediaService,
 * preferences, profile) by delegation, so the inner executor reaches them through the outer
 * instance.
 */
internal class CommunityFeedComponentImpl(
    componentContext: ComponentContext,
    dependencies: CommunityComponent.CommunityDependencies,
    private val navigateBack: () -> Unit
) : CommunityComponent, ComponentContext by componentContext,
    CommunityComponent.CommunityDependencies by dependencies {

    /**
     * getOrCreateStore returns the kept store on recreation, so the bootstrapper and its first
     * feed load run only when the store is first created.
     */
    private val store = instanceKeeper.getOrCreateStore {
        object : Store<CommunityFeedIntent, CommunityFeedState, CommunityOutput> by storeFactory.create(
            name = "CommunityFeedStore",
            initialState = CommunityFeedState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = this@CommunityFeedComponentImpl::CommunityExecutor,
            reducer = StateReducer
        ) {}
    }

    /**
     * The Model is derived only from store state through stateToModelMapper, so UI-facing flags
     * are decided there.
     */
    override val models: Value<CommunityComponent.Model> = store.toStateSource().map(stateToModelMapper)

    init {
        // CREATE_DESTROY keeps labels such as OnOpenPost flowing to the output handler from
        // lifecycle create until destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels bindTo getOutputHandler()
        }
    }

    override fun openComments(post: UserPostData) = store.accept(CommunityFeedIntent.OpenPost(post))

    override fun loadMore() = store.accept(CommunityFeedIntent.LoadMore)
    override fun clickPhone(post: UserPostData, phone: String) =
        store.accept(CommunityFeedIntent.ClickPhone(post, phone))

    override fun clickLink(post: UserPostData, link: String) = store.accept(CommunityFeedIntent.ClickLink(post, link))
    override fun reactToPost(post: UserPostData) = store.accept(CommunityFeedIntent.ReactToPost(post))
    override fun viewPost(post: UserPostData) = store.accept(CommunityFeedIntent.ViewPost(post))
    override fun sharePost(post: UserPostData) = store.accept(CommunityFeedIntent.SharePost(post))
    override fun addPost() = store.accept(CommunityFeedIntent.AddPost)
    /**
     * Bypasses the store entirely, so dismissing produces no intent, message or label.
     */
    override fun dismiss() = navigateBack()

    //MVI
    private sealed interface Message {
        data class OnLoaded(val posts: List<UserPostData>) : Message
        data class OnMorePostLoaded(val posts: List<UserPostData>) : Message
        data class OnReactedToItem(val post: UserPostData) : Message
        data class OnError(val error: Throwable) : Message
        // Sets isLoadingMore before the paging request starts, so the Model hides the general
        // loading flag while paging.
        data object OnLoadingMoreFeedStarted : Message
        // Dispatched when a page comes back empty, and it clears both isLoading and isLoadingMore.
        data object OnLoadingMoreFeedEnded : Message
    }

    /**
     * The action type is Unit because SimpleBootstrapper(Unit) emits exactly one action at store
     * start.
     */
    private inner class CommunityExecutor :
        CoroutineExecutor<CommunityFeedIntent, Unit, CommunityFeedState, Message, CommunityOutput>() {

        /**
         * Two separate launches, so the feed load does not wait for the preference write.
         */
        override fun executeAction(action: Unit) {
            scope.launch { setNewsOpenedMenuCommunity(preferences.store(), true) }
            scope.launch { loadFeed() }
        }

        override fun executeIntent(intent: CommunityFeedIntent) {
            when (intent) {
                is CommunityFeedIntent.ViewPost -> scope.launch { viewPost(intent) }
                is CommunityFeedIntent.ClickLink -> {
                    // The URL opens at once, and the click is reported in the background, so a
                    // failed report never blocks opening.
                    mediaService.openUrl(intent.link)
                    scope.launch { clickLink(intent) }
                }
                is CommunityFeedIntent.ClickPhone -> {
                    mediaService.dial(intent.phone)
                    scope.launch { clickPhone(intent) }
                }
                is CommunityFeedIntent.ReactToPost -> scope.launch { react(intent) }
                is CommunityFeedIntent.SharePost -> mediaService.shareText(intent.post.buildQuoteShareText())
                is CommunityFeedIntent.OpenPost -> publish(CommunityOutput.OnOpenPost(intent.post))
                is CommunityFeedIntent.LoadMore -> state().feed.onLoaded { data ->
                    dispatch(Message.OnLoadingMoreFeedStarted)
                    // LoadMore is ignored unless the feed is Loaded; the started message is
                    // dispatched synchronously before the request is launched.
                    @Suppress("UNCHECKED_CAST")
                    val posts = data as List<UserPostData>
                    // Passes the posts already held so that loadMore can use their count as the
                    // paging bound.
                    scope.launch { loadMore(posts) }
                }
                is CommunityFeedIntent.AddPost -> mediaService.openAddUserPostIntent(profile.id.id)
            }
        }

        /**
         * On an ErrorMessage failure the feed becomes UiState.Error with the mapped message. Other
         * errors go to the handler and leave the state unchanged.
         */
        private suspend fun loadFeed() {
            val handler = errorHandler
            val feedList: List<UserPostData>? = try {
                apiClient.fetchUserPostList().result.map(userPostMapper)
            } catch (error: Throwable) {
                Napier.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                val appError = errorMapper(error)
                if (appError is ErrorInfo.ErrorMessage) {
                    dispatch(Message.OnError(Throwable(appError.message)))
                    null
                } else {
                    handler.handleError(error)
                    null
                }
            }
            // OnLoaded is dispatched only after a successful fetch, and it replaces the whole
            // feed.
            if (feedList != null) {
                dispatch(Message.OnLoaded(feedList))
            }
        }

        /**
         * The server response is ignored and no message is dispatched, so a view never changes UI
         * state.
         */
        private suspend fun viewPost(intent: CommunityFeedIntent.ViewPost) {
            val handler = errorHandler
            try {
                apiClient.fetchFeedView(FeedViewRequest(intent.post.postId))
            } catch (error: Throwable) {
                Napier.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                if (errorMapper(error) is ErrorInfo.ErrorMessage) {
                    // Offline: remember the view locally
                    val createdOn = Clock.System.now()
                    // The same instant is passed for both timestamp arguments of the upsert.
                    database.feedQueries.upsertFeedView(intent.post.postId.id, 0L, createdOn, createdOn)
                } else {
                    handler.handleError(error)
                }
            }
        }

        /**
         * The click is reported with type "link" and the URL as its value; executeSafely owns the
         * error handling, and state is never touched.
         */
        private suspend fun clickLink(intent: CommunityFeedIntent.ClickLink) {
            errorHandler.executeSafely {
                apiClient.submitFeedClick(
                    FeedClickRequest(intent.post.postId, "link", intent.link),
                )
            }
        }

        /**
         * Same as clickLink but with type "phone" and the dialled number.
         */
        private suspend fun clickPhone(intent: CommunityFeedIntent.ClickPhone) {
            errorHandler.executeSafely {
                apiClient.submitFeedClick(
                    FeedClickRequest(intent.post.postId, "phone", intent.phone),
                )
            }
        }

        /**
         * Toggles the reaction: a post that already has reactionByMe sends null, and one without
         * sends the like reaction.
         */
        private suspend fun react(intent: CommunityFeedIntent.ReactToPost) {
            val reaction = if (intent.post.reactionByMe != null) null else Reaction.like.reaction
            val handler = errorHandler
            // Any non-null server result, false included, leads to the UI update. On an
            // ErrorMessage failure the reaction is stored locally and counted as true, so the UI
            // still toggles.
            val reacted: Boolean? = try {
                apiClient.submitReaction(FeedReactionRequest(intent.post.postId, reaction)).result
            } catch (error: Throwable) {
                Napier.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                if (errorMapper(error) is ErrorInfo.ErrorMessage) {
                    // Offline: remember the reaction locally
                    val createdOn = Clock.System.now()
                    // The same nullable reaction is stored, so an offline un-react keeps a null
                    // reaction row.
                    database.feedQueries.upsertFeedReaction(intent.post.postId.id, reaction, createdOn, createdOn)
                    true
                } else {
                    handler.handleError(error)
                    null
                }
            }
            if (reacted != null) {
                dispatch(Message.OnReactedToItem(intent.post))
            }
        }


        /**
         * Uses the count of held posts as the page end, e.g. 20 loaded posts request PageQuery(end
         * = 20).
         */
        private suspend fun loadMore(posts: List<UserPostData>) {
            val size = posts.size
            val handler = errorHandler
            val feed: List<UserPostData>? = try {
                apiClient.fetchUserPostList(PageQuery(end = size)).result.map(userPostMapper)
            } catch (error: Throwable) {
                Napier.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                // An ErrorMessage failure counts as an empty page, which ends paging. Other errors
                // dispatch nothing, so isLoadingMore stays true.
                if (errorMapper(error) is ErrorInfo.ErrorMessage) {
                    emptyList()
                } else {
                    handler.handleError(error)
                    null
                }
            }
            if (feed != null) {
                dispatch(if (feed.isNotEmpty()) Message.OnMorePostLoaded(feed) else Message.OnLoadingMoreFeedEnded)
            }
        }
    }

    /**
     * A pure reducer; every message produces a copied state, and none of them mutate the lists in
     * place.
     */
    private object StateReducer : Reducer<CommunityFeedState, Message> {
        @Suppress("UNCHECKED_CAST")
        override fun CommunityFeedState.reduce(msg: Message): CommunityFeedState {
            return when (msg) {
                is Message.OnLoaded -> copy(feed = UiState.Loaded(msg.posts))
                is Message.OnError -> copy(feed = UiState.Error(msg.error))
                is Message.OnReactedToItem -> copy(feed = feed.map { applyReactions(msg.post)(it as List<UserPostData>) })
                is Message.OnLoadingMoreFeedStarted -> copy(isLoadingMore = true)
                is Message.OnMorePostLoaded -> {
                    // If the feed is not Loaded (for example Error), the new page starts from an
                    // empty list.
                    val feedList = if (feed.isLoaded) {
                        (feed as UiState.Loaded).data as List<UserPostData>
                    } else {
                        emptyList()
                    }
                    // Drops posts whose postId is already present, e.g. existing ids 1,2,3 plus a
                    // page of 3,4 appends only 4. Order is kept: old posts first, then new ones.
                    val newPosts = msg.posts.filter { data -> feedList.none { it.postId == data.postId } }
                    copy(feed = UiState.Loaded(feedList + newPosts), isLoadingMore = false)
                }
                is Message.OnLoadingMoreFeedEnded -> copy(isLoading = false, isLoadingMore = false)
            }
        }

        /**
         * Returns an extension lambda so it can be passed straight into feed.map. It uses the same
         * toggle rule as react, so both sides agree on the new reactionByMe.
         */
        private fun applyReactions(
            post: UserPostData
        ): List<UserPostData>.() -> List<UserPostData> = {
            map { data ->
                if (data.postId == post.postId) {
                    data.copy(reactionByMe = if (post.reactionByMe != null) null else Reaction.like.reaction)
                } else data
            }
        }
    }

    companion object {
        /**
         * The Model shows loading only when isLoading is true and isLoadingMore is false, e.g.
         * true and true give false, so paging never shows the full-screen loader.
         */
        private val stateToModelMapper: (CommunityFeedState) -> CommunityComponent.Model = { state ->
            CommunityComponent.Model(state.feed, state.isLoading && !state.isLoadingMore)
        }

    }
}
