/*
 * Drives the video lessons screen by turning view calls into intents on an MVIKotlin store. The
 * store's executor queries the lesson database or calls the media service, then dispatches private
 * messages that a reducer folds into an immutable State. The store is taken from the instance
 * keeper, and its states are mapped into the view Model exposed as a Value. At store start the
 * bootstrapper sends one Unit action, which loads the lesson list. Back presses and dismiss both
 * go through onNavigateBack, which closes an open lesson before leaving the screen.
 */
package app.lesson.video

import app.broadcast.ComponentContext
import app.broadcast.createBackCallback
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.db.VideoLesson
import app.db.VideoLessonPart
import app.shared.Orientation
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import kotlinx.coroutines.launch
import app.lesson.video.LessonsStore.LessonsIntent

/**
 * Delegates the component context, which supplies members such as lifecycle, instanceKeeper and
 * backHandler used below.
 */
internal class LessonsComopnentImpl(
    componentContext: ComponentContext,
    private val navigateBack: () -> Unit,
) : LessonView, ComponentContext by componentContext {

    private val backCallback = createBackCallback(isEnabled = true) { onNavigateBack() }
    /**
     * The factory lambda passes this component, so the store's executor can reach the component's
     * dependencies.
     */
    private val intentStore = instanceKeeper.getOrCreateStore { LessonsStoreImpl(this) }
    /**
     * Copies the three State fields one to one, so a new State field reaches the view only once it
     * is added here.
     */
    private val stateMapper: (LessonsStore.State) -> LessonView.Model = { state ->
        LessonView.Model(
            lessons = state.lessons,
            selectedLesson = state.selectedLesson,
            isFullScreen = state.isFullScreen,
        )
    }
    /**
     * Mapped once at construction; onNavigateBack reads the current selection from this value.
     */
    private val state: Value<LessonView.Model> = intentStore.toStateSource().map(stateMapper)

    init {
        // The back callback is active only while the screen is resumed.
        lifecycle.subscribe(
            onResume = { backHandler.register(backCallback) },
            onPause = { backHandler.unregister(backCallback) },
        )
    }

    override val model: Value<LessonView.Model>
        get() = state

    /**
     * Shares the back logic, so with a lesson open, dismiss closes the lesson instead of leaving
     * the screen.
     */
    override fun dismiss() = onNavigateBack()

    override fun showLesson(lesson: VideoLesson) {
        intentStore.accept(LessonsIntent.OnSelectLesson(lesson))
    }

    override fun setFullScreen(fullScreen: Boolean) {
        intentStore.accept(LessonsIntent.OnChangeFullScreen(fullScreen))
    }

    override fun setControlsVisible(visible: Boolean) {
        intentStore.accept(LessonsIntent.OnRequestKeepScreenOn(visible))
    }

    // Closes the open lesson first; leaves the screen only when no lesson is selected.
    override fun onNavigateBack() {
        // Example: while state holds Seleected(VideoLessonDetail), a back press dispatches
        // OnLessonClosed and the selection becomes None; the next press calls navigateBack.
        when (model.value.selectedLesson) {
            LessonsMessage.None -> navigateBack()
            is LessonsMessage.Seleected<*> -> intentStore.accept(LessonsIntent.OnCloseLesson)
        }
    }

    /**
     * Inner class so it can use database, profile and mediaService through the enclosing
     * component; it dispatches Msg values to LessonsReducer and publishes no labels.
     */
    private inner class IntentHandler : CoroutineExecutor<LessonsIntent, Unit, LessonsStore.State, Msg, Nothing>() {

        /**
         * SimpleBootstrapper(Unit) sends a single Unit action, so this load runs once when the
         * store starts.
         */
        override fun executeAction(action: Unit) {
            // Runs in the executor's coroutine scope, which MVIKotlin cancels when the store is
            // disposed.
            scope.launch {
                val lessons = database.videoLessonQueries
                    .getVideoLessons(profile.language.name)
                    .executeAsList()
                dispatch(Msg.OnLessonsLoaded(lessons))
            }
        }

        override fun executeIntent(intent: LessonsIntent) {
            when (intent) {
                is LessonsIntent.OnSelectLesson -> {
                    // Parts are fetched before dispatch, so the reducer gets the lesson and its
                    // parts in one message and never stores a selection without parts.
                    val queries = database.videoLessonQueries
                    val parts = queries
                        .getVideoLessonParts(intent.lesson.id)
                        .executeAsList()
                    dispatch(Msg.OnLessonSelected(intent.lesson, parts))
                }

                LessonsIntent.OnCloseLesson -> {
                    dispatch(Msg.OnLessonClosed)
                }

                is LessonsIntent.OnRequestKeepScreenOn -> {
                    if (intent.keepOn) mediaService.pauseAll() else mediaService.resetPlayer()
                }

                is LessonsIntent.OnChangeFullScreen -> {
                    // true maps to Landscape and false to Portrait; the orientation is set before
                    // the state flag changes.
                    val orientation = if (intent.fullScreen) Orientation.Landscape else Orientation.Portrait
                    mediaService.setOrientation(orientation)
                    dispatch(Msg.OnFullScreenChanged(intent.fullScreen))
                }
            }
        }
    }

    /**
     * Internal messages, produced only by IntentHandler and consumed only by LessonsReducer.
     */
    private sealed interface Msg {
        data class OnLessonsLoaded(val lessons: List<VideoLesson>) : Msg
        data class OnLessonSelected(val lesson: VideoLesson, val parts: List<VideoLessonPart>) : Msg
        data object OnLessonClosed : Msg
        data class OnFullScreenChanged(val fullScreen: Boolean) : Msg
    }

    /**
     * Each message returns a copy of the current State with exactly one field replaced.
     */
    private object LessonsReducer : Reducer<LessonsStore.State, Msg> {
        override fun LessonsStore.State.reduce(msg: Msg): LessonsStore.State =
            when (msg) {
                is Msg.OnLessonsLoaded -> {
                    copy(lessons = msg.lessons)
                }

                is Msg.OnLessonSelected -> {
                    // The only place where a non-None selection is built, wrapping lesson and
                    // parts in one VideoLessonDetail.
                    copy(
                        selectedLesson = LessonsMessage.Seleected(
                            data = VideoLessonDetail(msg.lesson, msg.parts)
                        )
                    )
                }

                Msg.OnLessonClosed -> {
                    copy(selectedLesson = LessonsMessage.None)
                }

                is Msg.OnFullScreenChanged -> {
                    copy(isFullScreen = msg.fullScreen)
                }
            }
    }

    /**
     * Forwards every Store member to an MVIKotlin store built by the component's storeFactory, so
     * callers see only the LessonsStore type.
     */
    class LessonsStoreImpl(component: LessonsComopnentImpl) : LessonsStore {

        /**
         * Starts with an empty list, no selection and not full screen; executorFactory makes a new
         * IntentHandler bound to the component.
         */
        private val store = component.storeFactory.create(
            name = "LessonsStore",
            initialState = LessonsStore.State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { component.IntentHandler() },
            reducer = LessonsReducer,
        )

        override val isDisposed: Boolean
            get() = store.isDisposed
        override fun dispose() = store.dispose()
        override fun init() = store.init()
        override fun states(observer: Observer<LessonsStore.State>): Disposable = store.states(observer)
        override fun labels(observer: Observer<Nothing>): Disposable = store.labels(observer)
        override fun accept(intent: LessonsIntent) = store.accept(intent)
        override val state: LessonsStore.State
            get() = store.state
    }

}
