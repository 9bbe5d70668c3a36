/*
 * Runs the greeting editor as an MVIKotlin store. Each public UI call becomes a
 * GreetingEditor.Action passed to store.accept, and the state stream is mapped to view models.
 * IntentProcessor runs paging and language switches in coroutines and wraps every other action in
 * Msg.ActionApplied for StateReducer. At start, the bootstrapper's single Unit action loads the
 * opened cover text and the first cover and extra lists for the state's language. Lists come from
 * the API, fall back to the database cache on an ErrorMessage error, and are filtered to the
 * current language before they reach the state, which only the reducer changes.
 */
package alredor.shared.app.greeting

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.states
import app.broadcast.ComponentContext
import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import greeting.GreetingTextData
import greeting.api.fetchGreetingTexts
import greeting.textDtoConverter
import greeting.textEntityConverter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.AdLogger
import alredor.api.main.model.PageQuery
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import alredor.core.Language
import textstyle.ColorModel
import textstyle.TextAlignment
import textstyle.TextEntry
import feed.TextSlot
import app.settings.TextLayout

/**
 * Delegates ComponentContext and GreetingLabels to the given objects. closeEditor and goBack both
 * call navigateBack; every other UI call goes through the store.
 */
class GreetingEditorComponentImpl(
    componentContext: ComponentContext,
    dependencies: GreetingEditView.GreetingLabels,
    private val navigateBack: () -> Unit,
) : GreetingEditView,
    ComponentContext by componentContext,
    GreetingEditView.GreetingLabels by dependencies,
    KoinComponent {

    /**
     * Fills Model by position, so the argument order must follow Model's constructor; fontName
     * from the state is not passed on.
     */
    private val stateToModel: (GreetingEditor.State) -> GreetingEditView.Model = {
        GreetingEditView.Model(
            it.photoId,
            it.language,
            it.textColor,
            it.editingOption,
            it.coverGreetings,
            it.extraGreetings,
            it.editingTexts,
            it.extraText,
            it.extraEntities,
            it.moreGreetingTextsAvailable,
            it.moreGreetingExtraTextsAvailable,
        )
    }

    /**
     * Read from profile when accessed; only the initial state uses it, so later profile changes do
     * not reach the store.
     */
    private val language: Language
        get() = profile.language

    /**
     * Created with the component. SimpleBootstrapper(Unit) sends one Unit action, which starts
     * executeAction's loads. The anonymous object makes the store a GreetingEditor by delegating
     * to the factory's Store.
     */
    private val store = object : GreetingEditor,
        Store<GreetingEditor.Action, GreetingEditor.State, Nothing> by storeFactory.create(
            name = "GreetingEditorStore",
            initialState = GreetingEditor.State(secondText, language),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::IntentProcessor,
            reducer = StateReducer,
        ) {}

    /**
     * Each new state is turned into a fresh Model; the flow holds no state of its own.
     */
    override val models: Flow<GreetingEditView.Model> = store.states.map { stateToModel(it) }

    /**
     * Single entry point for actions: the overrides below and any direct caller end here.
     */
    override fun onGreetingIntent(intent: GreetingEditor.Action) {
        store.accept(intent)
    }

    /**
     * The string is wrapped as a Language, so this switches the editor's language and reloads both
     * text lists for it.
     */
    override fun setCoverGreeting(greeting: String) =
        onGreetingIntent(GreetingEditor.Action.OnConvertToLanguage(Language(greeting)))

    override fun setTextColor(color: ColorModel) =
        onGreetingIntent(GreetingEditor.Action.OnDetermineTextColor(color))

    /**
     * Sets the font name both for new texts and on the text being edited.
     */
    override fun setExtraText(text: String) = onGreetingIntent(GreetingEditor.Action.OnSelectFontName(text))

    /**
     * The scale becomes the edited text's size.
     */
    override fun setTextScale(scale: Float) = onGreetingIntent(GreetingEditor.Action.OnChangeCurrentTextSize(scale))

    /**
     * The rotation value is stored as the edited text's shadow.
     */
    override fun setTextRotation(rotation: Float) =
        onGreetingIntent(GreetingEditor.Action.OnChangeCurrentTextShadow(rotation))

    /**
     * Changes only the font name that later added texts take; the edited text keeps its font.
     */
    override fun setLanguageCode(code: String) = onGreetingIntent(GreetingEditor.Action.OnDetermineFontName(code))

    override fun selectCoverText(textData: TextEntry) =
        onGreetingIntent(GreetingEditor.Action.OnSelectCurrentText(textData))

    /**
     * Removes the given text from the placed texts.
     */
    override fun selectExtraText(textData: TextEntry) = onGreetingIntent(GreetingEditor.Action.OnRemoveText(textData))

    override fun clearSelection() = onGreetingIntent(GreetingEditor.Action.OnSwitchToTextSelection)

    // The extra texts list calls this from its trailing loader row.
    override fun removeSelectedText() = onGreetingIntent(GreetingEditor.Action.OnLoadMoreGreetingExtraTexts)

    /**
     * The colour becomes the edited text's background.
     */
    override fun selectTextColor(color: ColorModel) =
        onGreetingIntent(GreetingEditor.Action.OnChangeCurrentTextBackgroundAlpha(color))

    override fun applyTextColor(color: ColorModel) =
        onGreetingIntent(GreetingEditor.Action.OnChangeCurrentTextColor(color))

    /**
     * resetText, saveGreeting, toggleMoreGreetings and addGreeting each set one alignment on the
     * edited text: left, center, right and justify.
     */
    override fun resetText() = onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignLeft)

    override fun saveGreeting() = onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignCenter)

    // The cover texts list calls this from its trailing loader row.
    override fun cancelEditing() = onGreetingIntent(GreetingEditor.Action.OnLoadMoreGreetingTexts)

    override fun toggleMoreGreetings() = onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignRight)

    override fun addGreeting() = onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignJustify)

    override fun closeEditor() = navigateBack()

    /**
     * Toggles bold on the edited text; a second call turns it off again.
     */
    override fun hideKeyboard() = onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextStyleBold)

    /**
     * Adds the data's content as a new placed text, which becomes the one edited.
     */
    override fun showFontPicker(text: GreetingTextData) = onGreetingIntent(GreetingEditor.Action.OnAddCoverText(text))

    /**
     * Replaces the extra text and its entities with those of the given data.
     */
    override fun showStylePicker(text: GreetingTextData) = onGreetingIntent(GreetingEditor.Action.OnAddExtraText(text))

    override fun goBack() = navigateBack()

    /**
     * Inner, so its coroutines use the component's database, apiClient and errorHandler and
     * dispatch Msg values to StateReducer.
     */
    private inner class IntentProcessor :
        CoroutineExecutor<GreetingEditor.Action, Unit, GreetingEditor.State, Msg, Nothing>() {

        // Holds the running initial load, so a newer language load can cancel it.
        private var initialLoadJob: Job? = null

        // Runs once from the bootstrapper; state().language is then the profile language the store
        // was created with.
        override fun executeAction(action: Unit) {
            loadGreetingText()
            loadInitialTexts(state().language)
        }

        override fun executeIntent(intent: GreetingEditor.Action) {
            // The two paging requests load; every other intent is applied to the state by the
            // reducer, and another language loads its texts as well.
            when (intent) {
                is GreetingEditor.Action.OnLoadMoreGreetingTexts -> loadMoreCoverTexts(state())
                is GreetingEditor.Action.OnLoadMoreGreetingExtraTexts -> loadMoreExtraTexts(state())
                is GreetingEditor.Action.OnConvertToLanguage -> {
                    // The reducer receives the new language, and the load takes it from the intent
                    // rather than from state().
                    dispatch(Msg.ActionApplied(intent))
                    loadInitialTexts(intent.language)
                }
                else -> dispatch(Msg.ActionApplied(intent))
            }
        }

        // Keeps the texts in the given language and drops the rest. For example, two texts in the
        // state's language and one in another give a list of two.
        fun convertTexts(language: Language, texts: List<GreetingTextData>): List<GreetingTextData> =
            texts.filter { it.language == language }

        // The row is mapped with textEntityConverter, the same mapping used for cached texts.
        private fun loadGreetingText() {
            scope.launch {
                // No cover text id, or a missing row, dispatches nothing.
                firstText?.let { database.greetingQueries.getGreetingTextById(it).executeAsOneOrNull() }
                    ?.let(textEntityConverter)
                    ?.let { dispatch(Msg.GreetingTextLoaded(it)) }
            }
        }

        // Cancelling first stops an older load from dispatching its lists after a newer language
        // was chosen.
        private fun loadInitialTexts(language: Language) {
            initialLoadJob?.cancel()
            initialLoadJob = scope.launch {
                try {
                    // Cover and extra texts are fetched one after the other; if either request
                    // fails, both results are dropped and the catch below decides what happens.
                    val coverResponse = apiClient.fetchGreetingTexts(language.name, TextLayout.CoverText)
                    val extraResponse = apiClient.fetchGreetingTexts(language.name, TextLayout.ExtraText)

                    val coverTexts = coverResponse.result.map(textDtoConverter)
                    val extraTexts = extraResponse.result.map(textDtoConverter)

                    coverTexts to extraTexts
                } catch (e: Throwable) {
                    // Rethrown so a cancelled load ends quietly instead of falling back to the
                    // cache and dispatching stale lists.
                    if (e is CancellationException) throw e
                    AdLogger.log("MVI: error message ${e.message} ${e.stackTraceToString()}")
                    // Only an ErrorMessage result falls back to the cache; any other error goes to
                    // errorHandler.
                    val error = errorMapper(e)
                    if (error is ErrorInfo.ErrorMessage) {
                        // Without a connection, fall back to the texts cached in the database
                        val cachedCover = database.greetingQueries
                            .selectAllGreetingTexts(TextSlot.CoverText)
                            .executeAsList()

                        // The cached rows are read without regard to language; the filter after
                        // this block keeps the current one.
                        val cachedExtra = database.greetingQueries
                            .selectAllGreetingTexts(TextSlot.ExtraText)
                            .executeAsList()

                        val coverTexts = cachedCover.map(textEntityConverter)
                        val extraTexts = cachedExtra.map(textEntityConverter)

                        coverTexts to extraTexts
                    } else {
                        // Yields null, so nothing is dispatched and the lists in the state stay as
                        // they were.
                        errorHandler.handleError(e)
                        null
                    }
                }?.let { (coverTexts, extraTexts) ->
                    val convertedCover = convertTexts(language, coverTexts)
                    // The unfiltered lists are kept for saving, so the cache holds every language
                    // the server returned.
                    val convertedExtra = convertTexts(language, extraTexts)

                    // Replaces both lists. An empty list marks its side as having no more pages.
                    dispatch(Msg.InitialDateLoaded(convertedCover, convertedExtra))

                    // The cache is cleared and rewritten only when a list has items, so two empty
                    // lists keep the old rows. On the fallback path, the rows just read are
                    // written back.
                    if (coverTexts.isNotEmpty() || extraTexts.isNotEmpty()) {
                        database.greetingQueries.deleteAllGreetingTexts()
                        saveGreetingTexts(database, coverTexts + extraTexts)
                    }
                }
            }
        }

        // Works on the state captured when the intent arrived, so its size and language set the
        // page that is requested.
        private fun loadMoreCoverTexts(state: GreetingEditor.State) {
            scope.launch {
                errorHandler.executeSafely {
                    // The current list size is passed as the page's end, the count already held,
                    // so the next page comes back. The reducer appends it to the cover list.
                    apiClient.fetchGreetingTexts(
                        state.language.name,
                        TextLayout.CoverText,
                        PageQuery(end = state.coverGreetings.size),
                    )
                }?.let { response ->
                    val texts = response.result.map(textDtoConverter)

                    // For example, four held texts and a page of three, two in the current
                    // language, give six cover texts and keep paging on.
                    val converted = convertTexts(state.language, texts)
                    dispatch(Msg.MoreTextsLoaded(converted))

                    // The whole unfiltered page is upserted without clearing the cache first.
                    saveGreetingTexts(database, texts)
                } ?: dispatch(Msg.MoreDateLoadingEnded)
            }
        }

        // Pages like the cover list but by the extra list's size. These pages are only dispatched
        // and are not written to the database.
        private fun loadMoreExtraTexts(state: GreetingEditor.State) {
            scope.launch {
                errorHandler.executeSafely {
                    apiClient.fetchGreetingTexts(
                        state.language.name,
                        TextLayout.ExtraText,
                        PageQuery(end = state.extraGreetings.size),
                    )
                }?.let { response ->
                    val texts = response.result.map(textDtoConverter)
                    dispatch(Msg.MoreExtraTextsLoaded(convertTexts(state.language, texts)))
                } ?: dispatch(Msg.MoreDateLoadingEnded)
            }
        }
    }

    /**
     * Messages from IntentProcessor to StateReducer; the store emits no labels.
     */
    private sealed class Msg {
        data class GreetingTextLoaded(val greetingText: GreetingTextData) : Msg()
        data class InitialDateLoaded(
            val coverGreetings: List<GreetingTextData>,
            val extraGreetings: List<GreetingTextData>,
        ) : Msg()
        data class MoreTextsLoaded(val coverGreetings: List<GreetingTextData>) : Msg()
        data class MoreExtraTextsLoaded(val extraGreetings: List<GreetingTextData>) : Msg()
        /**
         * Sent when a page request yields null; it leaves the state and the paging flags as they
         * were.
         */
        object MoreDateLoadingEnded : Msg()
        /**
         * Carries a UI action unchanged for the reducer's applied branch.
         */
        data class ActionApplied(val action: GreetingEditor.Action) : Msg()
    }

    /**
     * Only the reducer builds new states, and each branch returns a copy or the same state.
     */
    private object StateReducer : Reducer<GreetingEditor.State, Msg> {
        override fun GreetingEditor.State.reduce(msg: Msg): GreetingEditor.State =
            when (msg) {
                // State keeps no single opened text, so a loaded text leaves it unchanged.
                is Msg.GreetingTextLoaded -> this
                is Msg.InitialDateLoaded -> copy(
                    coverGreetings = msg.coverGreetings,
                    extraGreetings = msg.extraGreetings,
                    moreGreetingTextsAvailable = msg.coverGreetings.isNotEmpty(),
                    moreGreetingExtraTextsAvailable = msg.extraGreetings.isNotEmpty(),
                )
                is Msg.MoreTextsLoaded -> copy(
                    coverGreetings = coverGreetings + msg.coverGreetings,
                    moreGreetingTextsAvailable = msg.coverGreetings.isNotEmpty(),
                )
                is Msg.MoreExtraTextsLoaded -> copy(
                    extraGreetings = extraGreetings + msg.extraGreetings,
                    moreGreetingExtraTextsAvailable = msg.extraGreetings.isNotEmpty(),
                )
                // A failed page changes nothing, so the list can ask for the same page again.
                Msg.MoreDateLoadingEnded -> this
                is Msg.ActionApplied -> applied(msg.action)
            }

        /**
         * Maps each UI action to its state change; the actions that change the edited text go
         * through editCurrent.
         */
        private fun GreetingEditor.State.applied(action: GreetingEditor.Action): GreetingEditor.State =
            when (action) {
                is GreetingEditor.Action.OnConvertToLanguage -> copy(language = action.language)
                is GreetingEditor.Action.OnSelectCurrentText ->
                    copy(editingOption = GreetingEditOption.EditGreeting(action.text))
                is GreetingEditor.Action.OnAddCoverText -> {
                    // A new text takes the chosen font and is the one edited next.
                    val text = TextEntry(
                        color = ColorModel("#ffffff", 1f),
                        id = (editingTexts.maxOfOrNull { it.id } ?: 0) + 1,
                        text = action.text.content,
                        fontName = fontName,
                    )
                    // Ids are one above the highest held id. For example, texts with ids 1 and 3
                    // give 4, and an empty list gives 1.
                    copy(editingTexts = editingTexts + text, editingOption = GreetingEditOption.EditGreeting(text))
                }
                is GreetingEditor.Action.OnAddExtraText ->
                    copy(extraText = action.text.content, extraEntities = action.text.entities)
                is GreetingEditor.Action.OnRemoveText -> copy(
                    editingTexts = editingTexts.filter { it.id != action.text.id },
                    editingOption = if (editing?.id == action.text.id) GreetingEditOption.SelectText else editingOption,
                )
                // Only the option changes; placed texts stay as they are.
                GreetingEditor.Action.OnSwitchToTextSelection -> copy(editingOption = GreetingEditOption.SelectText)
                is GreetingEditor.Action.OnDetermineFontName -> copy(fontName = action.fontName)
                is GreetingEditor.Action.OnSelectFontName ->
                    copy(fontName = action.fontName).editCurrent { copy(fontName = action.fontName) }
                is GreetingEditor.Action.OnDetermineTextColor -> copy(textColor = action.textColor)
                is GreetingEditor.Action.OnChangeCurrentTextSize -> editCurrent { copy(size = action.size) }
                is GreetingEditor.Action.OnChangeCurrentTextShadow -> editCurrent { copy(shadow = action.shadow) }
                is GreetingEditor.Action.OnChangeCurrentTextColor -> editCurrent { copy(color = action.textColor) }
                is GreetingEditor.Action.OnChangeCurrentTextBackgroundAlpha -> editCurrent { copy(background = action.alpha) }
                // With no text being edited, these branches return the state unchanged through
                // editCurrent.
                GreetingEditor.Action.OnSelectCurrentTextAlignLeft -> editCurrent { copy(align = TextAlignment.Left) }
                GreetingEditor.Action.OnSelectCurrentTextAlignCenter -> editCurrent { copy(align = TextAlignment.Center) }
                GreetingEditor.Action.OnSelectCurrentTextAlignRight -> editCurrent { copy(align = TextAlignment.Right) }
                GreetingEditor.Action.OnSelectCurrentTextAlignJustify -> editCurrent { copy(align = TextAlignment.Justify) }
                // Bold, italic and underline flip the edited text's current value instead of
                // setting it.
                GreetingEditor.Action.OnSelectCurrentTextStyleBold -> editCurrent { copy(bold = !bold) }
                GreetingEditor.Action.OnSelectCurrentTextStyleItalic -> editCurrent { copy(italic = !italic) }
                GreetingEditor.Action.OnSelectCurrentTextStyleUnderline -> editCurrent { copy(underline = !underline) }
                // Paging is the executor's; it reaches the reducer only through its own messages.
                GreetingEditor.Action.OnLoadMoreGreetingTexts, GreetingEditor.Action.OnLoadMoreGreetingExtraTexts -> this
            }

        /**
         * Null unless the option is EditGreeting, which is why editCurrent and OnRemoveText can
         * skip the change.
         */
        private val GreetingEditor.State.editing: TextEntry?
            get() = (editingOption as? GreetingEditOption.EditGreeting)?.text

        /** Changes the text being edited, in the option and among the placed texts; without one, nothing. */
        private fun GreetingEditor.State.editCurrent(change: TextEntry.() -> TextEntry): GreetingEditor.State {
            // The id is taken from the text before the change, so the matching placed text is
            // replaced even if change alters the id.
            val current = editing ?: return this
            val changed = current.change()
            return copy(
                editingOption = GreetingEditOption.EditGreeting(changed),
                editingTexts = editingTexts.map { if (it.id == current.id) changed else it },
            )
        }
    }
}
