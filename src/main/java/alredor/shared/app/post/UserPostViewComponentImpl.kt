/*
 * Shows a single user post and turns the user's actions on it into loading, sharing, dialing and
 * link opening. Calls from the UI become intents for an MVIKotlin store. Its executor loads the
 * post from the local database or the API and passes the outcome to the reducer as a message, and
 * the reducer stores it as loadResult. `bindings` exposes that result to the view. Share, link and
 * phone actions only act once a post is loaded, and link and phone also report a click to the API.
 */
package alredor.shared.app.post

import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.permission.extra.buildQuoteShareText
import app.post.LoadResult
import app.post.PostView2
import alredor.core.ObjectId
import com.arkivanov.decompose.value.Value
import app.shared.Orientation
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.badoo.reaktive.observable.map
import feed.UserPostData
import app.event.userPostMapper
import kotlinx.coroutines.launch
import alredor.api.main.feed.FeedClickRequest
import alredor.api.main.feed.fetchUserPost
import alredor.api.main.feed.submitFeedClick
import alredor.shared.app.post.UserPostViewStore.LoginIntent
import alredor.shared.app.post.UserPostViewStore.LoginOutput

class UserPostViewComponentImpl(
    private val componentContext: ComponentContext,
    private val dependencies: PostView2.Content,
    private val navigateBack: () -> Unit
) : PostView2, ComponentContext by componentContext, PostView2.Content by dependencies {

    /**
     * Built through the instance keeper with an empty LoginOutput as the starting state. The
     * SimpleBootstrapper emits one Unit action at startup, which executeAction answers by loading
     * the post for `title`.
     */
    private val store: UserPostViewStore =
        instanceKeeper.getOrCreateStore {
            object : UserPostViewStore, Store<LoginIntent, LoginOutput, Nothing> by storeFactory.create(
                name = "UserPostViewStore",
                initialState = LoginOutput(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = ::PostActions,
                reducer = PostReducer
            ) {}
        }

    /**
     * Only loadResult reaches the view model, so other LoginOutput fields never reach the UI
     * through this value.
     */
    override val bindings: Value<PostView2.Model> = store.toStateSource().map { PostView2.Model(it.loadResult) }

    init {
        // CREATE_DESTROY keeps this binding active from the component's create to its destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // Component events have no store intent counterpart.
            image.map<PostView2.Intent, LoginIntent> { throw NoWhenBranchMatchedException() } bindTo store
        }
    }

    override fun dismiss() {
        navigateBack()
    }

    override fun onPhoneClicked(phone: String) {
        store.accept(LoginIntent.Phone(phone))
    }

    /**
     * Purchase2 is the intent the executor handles as sharing the loaded post's quote text.
     */
    override fun onShareClick() {
        store.accept(LoginIntent.Purchase2)
    }

    override fun openLink(url: String) {
        store.accept(LoginIntent.Link(url))
    }

    override fun onBackClick() {
        navigateBack()
    }

    // Shows the post with the given id in this screen.
    override fun openProfile(id: String) {
        store.accept(LoginIntent.Item(id))
    }

    override fun onRetryClick() {
        // Retrying reloads `title`, the same id the bootstrapper loads, not an id passed to
        // openProfile.
        store.accept(LoginIntent.Item(title))
    }

    override fun rotateToLandscape() {
        mediaService.setOrientation(Orientation.Landscape)
    }

    override fun rotateToPortrait() {
        mediaService.setOrientation(Orientation.Portrait)
    }

    private inner class PostActions : CoroutineExecutor<LoginIntent, Unit, LoginOutput, PostMessage, Nothing>() {

        // Uses the locally stored post when present, otherwise fetches it from the API.
        private fun loadPost(id: String) {
            // The database read runs on Dispatchers.IO. Control then returns to the executor scope
            // for dispatch, so state changes happen back in that scope.
            scope.launch {
                val local = withContext(Dispatchers.IO) { findStoredUserPost(id) }
                if (local != null) {
                    dispatch(PostMessage.OnPostLoaded(local))
                } else {
                    // A null from executeSafely falls through to OnLoadError. A non-null response
                    // is mapped with userPostMapper from its `result` field.
                    val response = errorHandler.executeSafely { apiClient.fetchUserPost(id) }
                    response?.let {
                        dispatch(PostMessage.OnPostLoaded(userPostMapper(it.result)))
                    } ?: dispatch(PostMessage.OnLoadError)
                }
            }
        }

        /**
         * The bootstrapper sends only one Unit action, so this initial load runs once per store.
         */
        override fun executeAction(action: Unit) {
            loadPost(title)
        }

        override fun executeIntent(intent: LoginIntent) {
            when (intent) {
                is LoginIntent.Item -> loadPost(intent.postId)
                LoginIntent.Purchase2 -> {
                    // Before a post has loaded, or after a load error, sharing is silently
                    // ignored.
                    val result = state().loadResult
                    if (result is LoadResult.LoadedPost) {
                        mediaService.shareText(
                            text = result.post.buildQuoteShareText()
                        )
                    }
                }

                is LoginIntent.Link -> {
                    val result = state().loadResult
                    // The early return means neither the link nor the click report happens until a
                    // post is loaded. The channelId for the report comes from that loaded post.
                    if (result !is LoadResult.LoadedPost) return
                    // The URL is opened first, and the click report runs in its own coroutine, so
                    // opening never waits on the network.
                    mediaService.openUrl(intent.link)
                    scope.launch {
                        errorHandler.executeSafely {
                            apiClient.submitFeedClick(FeedClickRequest(result.post.channelId, "link", intent.link))
                        }
                    }
                }
                is LoginIntent.Phone -> {
                    val result = state().loadResult
                    if (result !is LoadResult.LoadedPost) return
                    // Dialing works like the link case: it needs a loaded post, dials first, then
                    // reports a click with kind "phone" and the number.
                    mediaService.dial(intent.phone)
                    scope.launch {
                        errorHandler.executeSafely {
                            apiClient.submitFeedClick(FeedClickRequest(result.post.channelId, "phone", intent.phone))
                        }
                    }
                }
            }
        }
    }

    /**
     * The stored copy of a user post, or null when it is not stored.
     */
    private fun findStoredUserPost(id: String): UserPostData? =
        database.feedQueries.findUserPostById(id) { _id, deleted, channelId, channelInfo, language, content, entities,
                                                    photoId, viewCount, reactions, reactionByMe, moderated, createdAt,
                                                    modifiedAt ->
            UserPostData(
                _id, deleted, ObjectId(channelId), channelInfo, language, content, entities, photoId?.let(::ObjectId),
                viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt
            )
        }.executeAsOneOrNull()

    /**
     * Each message replaces only loadResult through copy. A later load replaces an earlier result,
     * so an OnLoadError after a loaded post switches the screen to the error state.
     */
    private object PostReducer : Reducer<LoginOutput, PostMessage> {
        override fun LoginOutput.reduce(msg: PostMessage): LoginOutput {
            return when (msg) {
                is PostMessage.OnPostLoaded -> copy(loadResult = LoadResult.LoadedPost(msg.post))
                PostMessage.OnLoadError -> copy(loadResult = LoadResult.LoadError)
            }
        }
    }

    /**
     * These messages pass only from PostActions to PostReducer and are never exposed outside the
     * store.
     */
    private sealed interface PostMessage {
        data class OnPostLoaded(val post: UserPostData) : PostMessage
        data object OnLoadError : PostMessage
    }
}
