/*
 * Loads one post for the post screen and turns screen callbacks into store messages. The public
 * methods send PostMessage intents to an MVIKotlin store. PostExecutor runs those intents: it
 * reads the current post from state, calls the API, the feed tables and the media service, and
 * dispatches Msg values. PostReducer folds each Msg into PostState.post. StateMapper carries the
 * store's state to the screen. The store's only label goes out through ResultMapper to
 * dependencies.user while the lifecycle is between create and destroy. Poll votes are written to
 * the feed tables as well as shown, so the stored copy matches what the screen displays.
 */
package app.post

import alredor.api.main.feed.FeedClickRequest
import alredor.api.main.feed.FeedPollVoteRequest
import alredor.api.main.feed.fetchFeedItem
import alredor.api.main.feed.submitFeedClick
import alredor.api.main.feed.submitPollVote
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData
import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.event.feedItemMapper
import app.permission.extra.buildQuoteShareText
import app.permission.extra.buildShareText
import app.shared.Orientation
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import feed.Entry
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import feed.ScheduledEntry
import feed.UserPostData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import time.Timestamp
import app.post.PostStore.PostMessage
import app.post.PostStore.PostResult
import app.post.PostStore.PostState

/**
 * Shows the post whose id comes in as [PostView.PostData.title]. A stored feed copy is shown when
 * there is one; questions, which the feed tables don't hold, and posts not stored are fetched.
 */
internal class PostComponentImpl(
    componentContext: ComponentContext,
    private val dependencies: PostView.PostData,
    private val navigateBack: () -> Unit,
    private val openUserPost: (ObjectId) -> Unit = {},
) : PostComponent, ComponentContext by componentContext {

    // Results the executor dispatches. Each one replaces PostState.post as a whole, so the latest
    // dispatch wins.
    private sealed interface Msg {
        data class OnPostLoaded(val post: Entry) : Msg
        data object OnNoData : Msg
        data object OnLoadError : Msg
    }

    // Maps each Msg to one of the three PostLoadResult cases. OnNoData is dispatched only by the
    // Clear message, so a cleared screen has the same state as one before the first load.
    private object PostReducer : Reducer<PostState, Msg> {
        override fun PostState.reduce(msg: Msg): PostState =
            when (msg) {
                is Msg.OnPostLoaded -> copy(post = PostLoadResult.LoadedPost(msg.post))
                Msg.OnNoData -> copy(post = PostLoadResult.NoData)
                Msg.OnLoadError -> copy(post = PostLoadResult.LoadError)
            }
    }

    // Runs on the store's coroutine scope. state() reads the state at the moment of the call, so
    // handlers that check the loaded post act on whatever is shown when the intent arrives.
    private inner class PostExecutor : CoroutineExecutor<PostMessage, Unit, PostState, Msg, PostResult>() {

        /**
         * The bootstrapper sends a single Unit action when the store is created, and that action
         * starts the first load.
         */
        override fun executeAction(action: Unit) {
            loadPost()
        }

        override fun executeIntent(intent: PostMessage) {
            when (intent) {
                // Reload does not reset the state to NoData first, so the current post or error
                // stays on screen until the new result is dispatched.
                PostMessage.Reload -> loadPost()
                PostMessage.Clear -> dispatch(Msg.OnNoData)
                PostMessage.Share -> {
                    // Nothing to share until a post has loaded; photo ads have no share text.
                    val text = when (val post = loadedPost()) {
                        is ScheduledEntry -> post.buildShareText()
                        is FeedUserPostData -> post.post.buildQuoteShareText()
                        else -> null
                    }
                    text?.let { mediaService.shareText(text = it) }
                }

                PostMessage.SearchSimilarQuestions -> {
                    // Only a loaded question publishes the Similar label. For any other post type,
                    // or before anything has loaded, nothing happens.
                    val post = loadedPost()
                    if (post is FeedQuestionData) publish(PostResult.Similar(post))
                }

                PostMessage.OpenUserPost -> {
                    val post = loadedPost()
                    // The user post is opened by the postId inside its wrapped UserPostData, not
                    // by the screen's own id.
                    if (post is FeedUserPostData) openUserPost(post.post.postId)
                }

                is PostMessage.OpenUrl -> {
                    // The local action runs first. reportClick only launches a coroutine, so
                    // reporting does not delay opening the link.
                    mediaService.openUrl(intent.url)
                    reportClick("link", intent.url)
                }

                is PostMessage.Dial -> {
                    // Same order as OpenUrl: dial first, then report the number as a phone click.
                    mediaService.dial(intent.phone)
                    reportClick("phone", intent.phone)
                }

                is PostMessage.SelectPollOption -> {
                    // Does nothing unless the shown post is a poll. The poll captured here is the
                    // one both branches below update.
                    val poll = loadedPost() as? FeedPollData ?: return
                    scope.launch {
                        // A null response is treated as a failed vote. The server's poll is used
                        // only when a response comes back.
                        val response = errorHandler.executeSafely {
                            apiClient.submitPollVote(FeedPollVoteRequest(poll._id, intent.option.uniqueId))
                        }
                        if (response != null) {
                            // The server's counts replace the shown ones.
                            val updatedPoll = feedItemMapper(response.result) as FeedPollData
                            withContext(Dispatchers.IO) {
                                // The stored row is updated before the screen, so a later load
                                // through findStoredPost shows the same options.
                                database.feedQueries.updatePollOptions(updatedPoll.options, poll._id.id)
                            }
                            dispatch(Msg.OnPostLoaded(updatedPoll))
                        } else {
                            // Kept locally and sent later: only the chosen option stays voted.
                            val options = poll.options.map { it.copy(votedByMe = it == intent.option) }
                            withContext(Dispatchers.IO) {
                                database.feedQueries.updatePollOptions(options, poll._id.id)
                                database.feedQueries.replaceVotedPollOption(poll._id.id, intent.option.uniqueId.id)
                            }
                            dispatch(Msg.OnPostLoaded(poll.copy(options = options)))
                        }
                    }
                }
            }
        }

        /**
         * Null while the state is NoData or LoadError.
         */
        private fun loadedPost(): Entry? = (state().post as? PostLoadResult.LoadedPost)?.post

        /**
         * Clicks are reported in the background once the local action has run.
         */
        private fun reportClick(type: String, text: String) {
            // The screen's id is sent as the clicked item. The result of the request is ignored.
            scope.launch {
                errorHandler.executeSafely {
                    apiClient.submitFeedClick(FeedClickRequest(ObjectId(dependencies.title), type, text))
                }
            }
        }

        private fun loadPost() {
            val id = dependencies.title
            scope.launch {
                // isSaved marks a question; the feed tables hold no questions, so those are always fetched.
                val local = if (dependencies.isSaved) null else withContext(Dispatchers.IO) { findStoredPost(id) }
                // A stored copy wins, and the server is asked only when nothing is stored.
                if (local != null) {
                    dispatch(Msg.OnPostLoaded(local))
                } else {
                    val response = errorHandler.executeSafely { apiClient.fetchFeedItem(id) }
                    // A null from executeSafely dispatches OnLoadError. A successful response is
                    // mapped through feedItemMapper before it is shown.
                    dispatch(response?.let { Msg.OnPostLoaded(feedItemMapper(it.result)) } ?: Msg.OnLoadError)
                }
            }
        }
    }

    /**
     * Looks the id up in the stored documents, polls, photo ads and user posts, in that order.
     */
    private fun findStoredPost(id: String): Entry? {
        // The lookups are chained with ?:, so the first table that has the id wins and the later
        // queries do not run. executeAsOneOrNull gives null when there is no row. Each mapper
        // turns stored string ids back into ObjectId. Nullable photo ids stay null for documents
        // and user posts, while photo ads wrap photoId and companyPhoto without a null check.
        val queries = database.feedQueries
        return queries.findDocumentById(id) { _id, deleted, channelId, channelInfo, language, content, entities,
                                               photoId, viewCount, reactions, reactionByMe, isAd, moderated,
                                               createdAt, modifiedAt ->
            FeedDocumentData(
                _id, deleted, ObjectId(channelId), channelInfo, language, content, entities,
                photoId?.let(::ObjectId), isAd, viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt
            )
        }.executeAsOneOrNull()
            ?: queries.findPollById(id) { _id, deleted, channelId, channelInfo, language, title, multiSelect, options,
                                          viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt ->
                FeedPollData(
                    _id, deleted, ObjectId(channelId), channelInfo, language, title, multiSelect, options,
                    viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt
                )
            }.executeAsOneOrNull()
            ?: queries.findPhotoAdById(id) { _id, deleted, companyName, companyPhoto, startDate, endDate, language,
                                             content, entities, photoId, clickableLink, phoneNumber, viewCount,
                                             reactions, reactionByMe, moderated, createdAt, modifiedAt, photoIds ->
                PhotoAdData(
                    _id, deleted, companyName, ObjectId(companyPhoto), startDate, endDate, language, content,
                    entities, ObjectId(photoId), clickableLink, phoneNumber, viewCount, reactions, reactionByMe,
                    moderated, createdAt, modifiedAt, photoIds
                )
            }.executeAsOneOrNull()
            ?: queries.findUserPostById(id) { _id, deleted, channelId, channelInfo, language, content, entities,
                                              photoId, viewCount, reactions, reactionByMe, moderated, createdAt,
                                              modifiedAt ->
                userPost(
                    _id, deleted, channelId, channelInfo, language, content, entities, photoId, viewCount,
                    reactions, reactionByMe, moderated, createdAt, modifiedAt
                )
            }.executeAsOneOrNull()
    }

    // Stored user posts carry no review list or hint flag, so the wrapper gets an empty list and
    // false.
    private fun userPost(
        _id: ObjectId, deleted: Boolean, channelId: String, channelInfo: ChannelInfoData, language: String,
        content: String, entities: List<TextEntityData>, photoId: String?, viewCount: Long,
        reactions: List<UserReactionData>, reactionByMe: String?, moderated: Boolean, createdAt: Timestamp,
        modifiedAt: Timestamp?,
    ): FeedUserPostData = FeedUserPostData(
        post = UserPostData(
            _id, deleted, ObjectId(channelId), channelInfo, language, content, entities,
            photoId?.let(::ObjectId), viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt
        ),
        toBeReviewed = emptyList(),
        showHint = false,
    )

    // Created through instanceKeeper.getOrCreateStore. The anonymous object only adds the
    // PostStore type, by delegation, to the store the factory makes. The executor and reducer run
    // only inside that store.
    private val store: PostStore =
        instanceKeeper.getOrCreateStore {
            object : PostStore, Store<PostMessage, PostState, PostResult> by storeFactory.create(
                name = "PostStore",
                initialState = PostState(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = ::PostExecutor,
                reducer = PostReducer
            ) {}
        }

    // StateMapper maps each PostState into the view model the screen observes.
    override val state: Value<PostView.PostViewModel> = store.toStateSource().map(StateMapper)

    init {
        // Both bindings start on create and stop on destroy. Values from dependencies.stats are
        // mapped by FailingMapper into store intents. Store labels are mapped by ResultMapper and
        // sent to dependencies.user.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            dependencies.stats.map(FailingMapper) bindTo store
            store.labels.map(ResultMapper) bindTo dependencies.user
        }
    }

    override fun dismiss() {
        navigateBack()
    }

    override fun onNavBack() {
        navigateBack()
    }

    override fun onShare() {
        store.accept(PostMessage.Share)
    }

    override fun showEmptyState() {
        store.accept(PostMessage.Clear)
    }

    // Passes the option on as given; the executor still ignores it unless a poll is loaded.
    override fun showPollOption(data: alredor.database.model.PollOptionData) {
        store.accept(PostMessage.SelectPollOption(data))
    }

    /**
     * Options are picked by their place in the shown poll.
     */
    override fun onSelectPollOption(index: Int) {
        // Reads the store's current state directly. The index must lie within the shown poll's
        // options, because post.options[index] throws otherwise.
        val post = (store.state.post as? PostLoadResult.LoadedPost)?.post
        if (post is FeedPollData) {
            store.accept(PostMessage.SelectPollOption(post.options[index]))
        }
    }

    // Like updatePost, this only sends Reload.
    override fun showProgress() {
        store.accept(PostMessage.Reload)
    }

    // Phone entities in the post text are handed over here.
    override fun showError(errorMsg: String) {
        // The text is passed on as the number to dial, and it is also reported as a phone click.
        store.accept(PostMessage.Dial(errorMsg))
    }

    override fun updatePost() {
        store.accept(PostMessage.Reload)
    }

    override fun openPost() {
        store.accept(PostMessage.OpenUserPost)
    }

    override fun openUrl(url: String) {
        store.accept(PostMessage.OpenUrl(url))
    }

    override fun onSearchSimilarQuestions() {
        store.accept(PostMessage.SearchSimilarQuestions)
    }

    // Landscape while a video is full screen; onExitFullScreenVideo sets portrait back.
    override fun onEnterFullScreenVideo() {
        mediaService.setOrientation(Orientation.Landscape)
    }

    override fun onExitFullScreenVideo() {
        mediaService.setOrientation(Orientation.Portrait)
    }
}
