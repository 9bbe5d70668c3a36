/*
 * Runs an MVIKotlin store that loads greeting photos, pages in more of them and reports photo
 * selection. At start the bootstrapper's Unit action makes the executor fetch the first page from
 * the API. On a message-type error it falls back to the database cache instead, and each loaded
 * page is written to that cache. Paging and selection arrive as intents through loadMore and
 * selectPhoto, and the reducer merges pages into state, which is mapped to Model for the model
 * value. Selection is published as a label, mapped to GreetingListOutput and sent to the
 * dependencies' consumer.
 */
package alredor.shared.app.greeting

import logging.AdLogger
import app.broadcast.ComponentContext
import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.core.support.toStateSource
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import greeting.GreetingPhotoData
import greeting.api.fetchGreetingPhotos
import greeting.photoDtoConverter
import greeting.photoEntityConverter
import kotlinx.coroutines.launch
import alredor.api.main.model.PageQuery
import alredor.core.ObjectId
import alredor.shared.app.greeting.GreetingListComponent.GreetingListDependencies
import alredor.shared.app.greeting.GreetingListComponent.GreetingListOutput
import alredor.shared.app.greeting.GreetingListComponent.Model
import alredor.shared.app.greeting.GreetingEditor2.GreetingEditorIntent
import alredor.shared.app.greeting.GreetingEditor2.GreetingEditorOutput
import alredor.shared.app.greeting.GreetingEditor2.GreetingEditorState

class GreetingListComponentImpl(
    componentContext: ComponentContext,
    private val dependencies: GreetingListDependencies,
    private val navigateBack: () -> Unit
) :
    GreetingListComponent,
    ComponentContext by componentContext,
    GreetingListDependencies by dependencies {

    /**
     * Premium counts as available when the profile has it either available or gifted. The executor
     * reads state() to check the loading flag and to size the next page query.
     */
    private val store: GreetingEditor2 =
        object : GreetingEditor2,
            Store<GreetingEditorIntent, GreetingEditorState, GreetingEditorOutput> by storeFactory.create(
                name = "GreetingStore",
                initialState = GreetingEditorState(
                    isPremiumAvailable = profile.isPremiumAvailable || profile.isPremiumGifted
                ),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = { GreetingListExecutor() },
                reducer = { msg: GreetingListMessage ->
                    when (msg) {
                        is GreetingListMessage.OnInitialDataLoaded -> copy(
                            greetingPhotos = msg.greetingPhotos,
                            moreGreetingsAvailable = msg.greetingPhotos.isNotEmpty()
                        )

                        is GreetingListMessage.OnMoreDataLoadingStarted -> copy(isMoreLoading = true)
                        is GreetingListMessage.OnMoreDataLoadingEnded -> copy(
                            moreGreetingsAvailable = false,
                            isMoreLoading = false
                        )

                        is GreetingListMessage.OnMoreDataLoaded -> {
                            // Only photos whose label is not already in the list are appended
                            val newPhotos = msg.greetingPhotos
                                .filterNot { newGreetingPhoto ->
                                    greetingPhotos.any { oldGreetingPhoto ->
                                        oldGreetingPhoto.label == newGreetingPhoto.label
                                    }
                                }
                            // moreGreetingsAvailable follows the raw page, not the filtered one.
                            // With labels A and B held and a page of B and C, only C is appended
                            // and paging stays on. A page of only duplicates appends nothing but
                            // still leaves paging on; only an empty page turns it off.
                            copy(
                                greetingPhotos = greetingPhotos + newPhotos,
                                moreGreetingsAvailable = msg.greetingPhotos.isNotEmpty(),
                                isMoreLoading = false
                            )
                        }
                    }
                }
            ) {}

    /**
     * Built once as a property, so every read of model returns this same mapped Value over the
     * store's state.
     */
    private val binding = store.toStateSource().map(stateToModel)

    companion object {
        // Leaves out isMoreLoading, so the model does not show whether a page is currently
        // loading.
        private val stateToModel: (GreetingEditorState) -> Model = { state ->
            Model(
                isPremiumAvailable = state.isPremiumAvailable,
                greetingPhotos = state.greetingPhotos,
                moreGreetingsAvailable = state.moreGreetingsAvailable
            )
        }

        // Turns the store's selection label into the public output, carrying the same photo id.
        private val labelToOutput: (GreetingEditorOutput) -> GreetingListOutput = { output ->
            when (output) {
                is GreetingEditorOutput.OnSelectPhoto -> GreetingListOutput.OnSelectPhoto(output.photoId)
            }
        }
    }

    init {
        // With CREATE_DESTROY, labels reach the consumer from lifecycle create until destroy, so
        // selections published while stopped are still delivered.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(labelToOutput) bindTo component
        }
    }

    override fun loadMore() {
        store.accept(GreetingEditorIntent.OnLoadMoreGreetingPhotos)
    }

    override fun selectPhoto(photoId: ObjectId) {
        store.accept(GreetingEditorIntent.OnSelectPhoto(photoId))
    }

    private inner class GreetingListExecutor :
        CoroutineExecutor<GreetingEditorIntent, Unit, GreetingEditorState, GreetingListMessage, GreetingEditorOutput>() {

        /**
         * Handles the single Unit action dispatched by the bootstrapper.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val initialPhotos = try {
                    val result = apiClient.fetchGreetingPhotos().result.map(photoDtoConverter)

                    result
                } catch (t: Throwable) {
                    AdLogger.v(
                        "MVI: error message ${t.message} ${
                            t.stackTraceToString()
                        }"
                    )

                    // For other errors no message is dispatched, so the state gets no initial
                    // photos.
                    when (errorMapper(t)) {
                        // A message-type error falls back to the cached photos
                        is ErrorInfo.ErrorMessage -> {
                            database.greetingQueries.selectAllGreetingPhotos().executeAsList().map(photoEntityConverter)
                        }

                        else -> {
                            errorHandler.handleError(t)
                            null
                        }
                    }
                }

                // An empty list is still dispatched, which turns moreGreetingsAvailable off, but
                // it leaves the cache alone. A non-empty list replaces the whole cached set, even
                // one that was just read from the cache.
                if (initialPhotos != null) {
                    dispatch(GreetingListMessage.OnInitialDataLoaded(initialPhotos))
                    if (initialPhotos.isNotEmpty()) {
                        database.greetingQueries.deleteAllGreetingPhotos()
                        saveGreetingPhotos(database, initialPhotos)
                    }
                }
            }
        }

        override fun executeIntent(intent: GreetingEditorIntent) {
            when (intent) {
                is GreetingEditorIntent.OnSelectPhoto -> {

                    publish(GreetingEditorOutput.OnSelectPhoto(intent.photoId))


                }

                is GreetingEditorIntent.OnLoadMoreGreetingPhotos -> {

                    // Prevents overlapping page requests. The started message below sets the flag
                    // before the request coroutine is launched.
                    if (state().isMoreLoading) return

                    dispatch(GreetingListMessage.OnMoreDataLoadingStarted)
                    scope.launch {
                        val morePhotos = errorHandler.executeSafely {
                            // The query's end is the current photo count, read inside the
                            // coroutine after the started message. For example, holding 20 photos
                            // gives end = 20.
                            apiClient.fetchGreetingPhotos(
                                query = PageQuery(
                                    end = state().greetingPhotos.size
                                )
                            )
                        }?.result?.map(photoDtoConverter)
                        // A null result ends loading and also stops further paging, whether
                        // executeSafely yielded null or the response had no result. A loaded page
                        // is only added to the cache and does not replace it.
                        if (morePhotos != null) {
                            dispatch(GreetingListMessage.OnMoreDataLoaded(morePhotos))
                            saveGreetingPhotos(database, morePhotos)
                        } else {
                            dispatch(GreetingListMessage.OnMoreDataLoadingEnded)
                        }
                    }


                }
            }
        }
    }

    /**
     * These are the reducer's inputs, dispatched only by the executor; the reducer's when covers
     * all four.
     */
    private sealed interface GreetingListMessage {
        data class OnInitialDataLoaded(val greetingPhotos: List<GreetingPhotoData>) :
            GreetingListMessage

        data object OnMoreDataLoadingStarted : GreetingListMessage
        data class OnMoreDataLoaded(val greetingPhotos: List<GreetingPhotoData>) :
            GreetingListMessage

        data object OnMoreDataLoadingEnded : GreetingListMessage
    }

    override val model: Value<Model>
        get() = binding

    /**
     * Dismissal is handed entirely to the navigateBack callback passed to the constructor.
     */
    override fun dismiss() {
        navigateBack()
    }
}
