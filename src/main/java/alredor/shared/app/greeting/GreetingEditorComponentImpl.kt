package alredor.shared.app.greeting

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.states
import app.broadcast.ComponentContext
import core.ConnectionError
import core.errorMapper
import greeting.GreetingTextData
import greeting.textDtoConverter
import greeting.textEntityConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.AdLogger
import alredor.api.main.model.PageQuery
import network.fetchGreetingTexts
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import settings.AppSettings
import feed.TextSlot
import app.settings.TextLayout

class GreetingEditorComponentImpl(
    componentContext: ComponentContext,
    dependencies: GreetingEditView.GreetingLabels,
    private val navigateBack: () -> Unit,
) : GreetingEditView,
    ComponentContext by componentContext,
    GreetingEditView.GreetingLabels by dependencies,
    KoinComponent {

    private val stateToModel: (GreetingEditor.GreetingState) -> GreetingEditView.GreetingEditModel = {
        GreetingEditView.GreetingEditModel(
            it.title,
            it.language,
            it.greetingText,
            it.selectedCoverText,
            it.coverGreetings,
            it.extraGreetings,
            it.selectedExtraText,
            it.isLoading,
            it.isSaving,
            it.isMoreLoading,
            it.isMoreExtraLoading,
        )
    }

    private val appSettings: AppSettings by inject()

    /**
     * Read on every access, while the store's initial state captures it only once at creation.
     */
    private val language: String
        get() = appSettings.language

    private val store = object : GreetingEditor,
        Store<GreetingEditor.Action, GreetingEditor.GreetingState, Nothing> by storeFactory.create(
            name = "GreetingEditorStore",
            initialState = GreetingEditor.GreetingState(title, language),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::IntentProcessor,
            reducer = StateReducer,
        ) {}

    override val models: Flow<GreetingEditView.GreetingEditModel> = store.states.map { stateToModel(it) }

    override fun onGreetingIntent(intent: GreetingEditor.Action) {
        store.accept(intent)
    }

    private inner class IntentProcessor :
        CoroutineExecutor<GreetingEditor.Action, Unit, GreetingEditor.GreetingState, Msg, Nothing>() {

        /**
         * Runs once, triggered by the SimpleBootstrapper. The two loads are separate coroutines,
         * so their messages may arrive in either order.
         */
        override fun executeAction(action: Unit, getState: () -> GreetingEditor.GreetingState) {
            loadGreetingText()
            // The language comes from state, which took it from appSettings when the store was
            // created.
            loadInitialTexts(getState().language)
        }

        override fun executeIntent(intent: GreetingEditor.Action, getState: () -> GreetingEditor.GreetingState) {
            // Intents other than the two paging requests are ignored here.
            when (intent) {
                is GreetingEditor.Action.MoreTextsRequested -> loadMoreCoverTexts(getState())
                is GreetingEditor.Action.MoreExtraTextsRequested -> loadMoreExtraTexts(getState())
                else -> Unit
            }
        }

        /**
         * Exact string match on language, so texts in any other language are dropped.
         */
        fun convertTexts(language: String, texts: List<GreetingTextData>): List<GreetingTextData> =
            texts.filter { it.language == language }

        private fun loadGreetingText() {
            scope.launch {
                // A missing row dispatches nothing, leaving greetingText as in the initial state.
                database.greetingQueries.selectById(greetingId).executeAsOneOrNull()
                    ?.let(textEntityConverter)
                    ?.let { dispatch(Msg.GreetingTextLoaded(it)) }
            }
        }

        private fun loadInitialTexts(language: String) {
            scope.launch {
                try {
                    // The two requests run one after the other. If either throws, both results are
                    // dropped and the catch branch decides what is shown.
                    val coverResponse = api.fetchGreetingTexts(language, TextLayout.CoverText)
                    val extraResponse = api.fetchGreetingTexts(language, TextLayout.ExtraText)

                    val coverTexts = coverResponse.result.map(textDtoConverter)
                    val extraTexts = extraResponse.result.map(textDtoConverter)

                    coverTexts to extraTexts
                } catch (e: Throwable) {
                    AdLogger.log("MVI: error message ${e.message} ${e.stackTraceToString()}")
                    val error = errorMapper(e)
                    // Only an offline error falls back to cached rows. Any other failure goes to
                    // handleError and yields null, so nothing is dispatched and the lists in state
                    // stay as they were.
                    if (error is ConnectionError.Offline) {
                        // Without a connection, fall back to the texts cached in the database
                        val cachedCover = database.greetingQueries
                            .selectByType(TextSlot.CoverText)
                            .executeAsList()

                        val cachedExtra = database.greetingQueries
                            .selectByType(TextSlot.ExtraText)
                            .executeAsList()

                        val coverTexts = cachedCover.map(textEntityConverter)
                        val extraTexts = cachedExtra.map(textEntityConverter)

                        coverTexts to extraTexts
                    } else {
                        strings.handleError(e)
                        null
                    }
                }?.let { (coverTexts, extraTexts) ->
                    val convertedCover = convertTexts(language, coverTexts)
                    val convertedExtra = convertTexts(language, extraTexts)

                    dispatch(Msg.InitialDateLoaded(convertedCover, convertedExtra))

                    // The cache is rewritten only when something came back, so an empty result
                    // keeps the old rows. The stored lists are unfiltered, holding every language.
                    // On the offline path this re-inserts the rows just read from the cache.
                    if (coverTexts.isNotEmpty() || extraTexts.isNotEmpty()) {
                        database.greetingQueries.deleteAll()
                        saveGreetingTexts(database, coverTexts + extraTexts)
                    }
                }
            }
        }

        private fun loadMoreCoverTexts(state: GreetingEditor.GreetingState) {
            scope.launch {
                // When executeSafely yields null, MoreDateLoadingEnded is dispatched, and the
                // reducer maps it to the unchanged state.
                strings.executeSafely {
                    // The current list size is passed as the page limit. The reducer replaces the
                    // cover list with the response rather than appending to it.
                    api.fetchGreetingTexts(
                        state.language,
                        TextLayout.CoverText,
                        PageQuery(limit = state.coverGreetings.size),
                    )
                }?.let { response ->
                    val texts = response.result.map(textDtoConverter)

                    val converted = convertTexts(state.language, texts)
                    dispatch(Msg.MoreTextsLoaded(converted))

                    // These are inserted without deleting existing rows. Extra texts from the
                    // matching call below are not written to the database.
                    saveGreetingTexts(database, texts)
                } ?: dispatch(Msg.MoreDateLoadingEnded)
            }
        }

        private fun loadMoreExtraTexts(state: GreetingEditor.GreetingState) {
            scope.launch {
                strings.executeSafely {
                    api.fetchGreetingTexts(
                        state.language,
                        TextLayout.ExtraText,
                        PageQuery(limit = state.extraGreetings.size),
                    )
                }?.let { response ->
                    val texts = response.result.map(textDtoConverter)
                    dispatch(Msg.MoreExtraTextsLoaded(convertTexts(state.language, texts)))
                } ?: dispatch(Msg.MoreDateLoadingEnded)
            }
        }
    }

    private sealed class Msg {
        data class GreetingTextLoaded(val greetingText: GreetingTextData) : Msg()
        data class InitialDateLoaded(
            val coverGreetings: List<GreetingTextData>,
            val extraGreetings: List<GreetingTextData>,
        ) : Msg()
        data class MoreTextsLoaded(val coverGreetings: List<GreetingTextData>) : Msg()
        data class MoreExtraTextsLoaded(val extraGreetings: List<GreetingTextData>) : Msg()
        object MoreDateLoadingEnded : Msg()
    }

    private object StateReducer : Reducer<GreetingEditor.GreetingState, Msg> {
        override fun GreetingEditor.GreetingState.reduce(msg: Msg): GreetingEditor.GreetingState =
            when (msg) {
                is Msg.GreetingTextLoaded -> copy(greetingText = msg.greetingText)
                is Msg.InitialDateLoaded -> copy(
                    coverGreetings = msg.coverGreetings,
                    extraGreetings = msg.extraGreetings,
                )
                is Msg.MoreTextsLoaded -> copy(coverGreetings = msg.coverGreetings)
                is Msg.MoreExtraTextsLoaded -> copy(extraGreetings = msg.extraGreetings)
                // The same instance is returned, so no new state is produced.
                Msg.MoreDateLoadingEnded -> this
            }
    }
}
