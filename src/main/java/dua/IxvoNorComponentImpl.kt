/*
 * Drives a screen of items grouped into categories, with search, on top of an MVIKotlin store. UI
 * callbacks become store actions, and the executor turns those actions into messages. The reducer
 * applies each message to the state, and the model value exposes that state through stateMapper. A
 * one-time bootstrap action loads categories and items from the database and can reopen a
 * preselected item. The back callback is on only while the view state is not Idle, so back first
 * unwinds in-screen states and only then leaves the screen.
 */
package dua

import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.locale.localized
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.backhandler.BackCallback
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.launch

class IxvoNorComponentImpl(
    componentContext: ComponentContext,
    dependencies: DuaComponent.Dependencies,
    private val navigateBack: () -> Unit
) : DuaComponent,
    ComponentContext by componentContext,
    DuaComponent.Dependencies by dependencies {

    /**
     * Starts disabled because the initial view state is Idle, where back should leave the screen;
     * state updates from the store toggle it afterwards.
     */
    private val mutex = BackCallback(false, onBack = ::onNavigateBack)

    /**
     * Set on resume and cleared on pause, so at most one state subscription is alive at a time.
     */
    private var stateDisposable: Disposable? = null

    /**
     * The wrapper is created through the instance keeper under its class key, so the store lives
     * in the keeper rather than in this component.
     */
    private val store = instanceKeeper.getOrCreateStore(IxvoNorStoreWrapper::class) {
        IxvoNorStoreWrapper(this)
    }

    override val model: Value<DuaComponent.Model> = store.toStateSource().map(stateMapper)

    override fun onSelectItem(item: DuaItem) {
        store.accept(DuaStore.Action.OnSelectItem(item))
    }

    /**
     * Reads the current state through model and not the store directly. For example, in
     * View(prevState = Selection) a back press sends OnCloseItem and returns to that Selection;
     * only from Idle does it leave the screen.
     */
    override fun onNavigateBack() {
        val state = model.value.viewState
        if (state !is DuaViewState.Idle) {
            store.accept(DuaStore.Action.OnCloseItem)
        } else {
            navigateBack()
        }
    }

    override fun onSwitchToSearchMode() {
        store.accept(DuaStore.Action.OnSwitchToSearchMode)
    }

    override fun onSelectCategory(category: DuaCategory) {
        store.accept(DuaStore.Action.OnSelectCategory(category))
    }

    override fun onClickShare() {
        store.accept(DuaStore.Action.OnShareDua)
    }

    override fun search(queryText: String) {
        store.accept(DuaStore.Action.OnSearchItem(queryText))
    }

    /**
     * Leaves the screen whatever the current view state is, with no store action sent.
     */
    override fun dismiss() = navigateBack()

    init {
        // Resume subscribes to states so the back callback's flag follows the view state while the
        // screen is visible. Pause disposes that subscription and unregisters the callback, so the
        // next resume can register it again.
        lifecycle.subscribe(
            onResume = {
                stateDisposable = store.states(observer { mutex.isEnabled = it.viewState !is DuaViewState.Idle })
                backHandler.register(mutex)
            },
            onPause = {
                stateDisposable?.dispose()
                stateDisposable = null
                backHandler.unregister(mutex)
            }
        )
    }

    private inner class IntentHandler :
            CoroutineExecutor<DuaStore.Action, Unit, DuaStore.State, Msg, Nothing>() {
        /**
         * Runs once, because the bootstrapper emits a single Unit. Categories are dispatched
         * before the items query runs, so the category list can show while items are still
         * loading.
         */
        override fun executeAction(action: Unit) {
            scope.launch {

                val books = database.duaQueries.selectBooks().executeAsList()

                val categories = database.duaQueries.selectCategories { id, name, sortOrder, icon, color ->
                    DuaCategory(id, name, sortOrder, icon, color)
                }.executeAsList()

                dispatch(Msg.OnInitialLoaded(categories))

                // Each item's author is found by a linear scan of the loaded books. It stays null
                // when no book has a matching rowid, and the sixth column is ignored.
                val items = database.duaQueries.selectItems { bookId, categoryId, id, title, content, _ ->
                    val book = books.firstOrNull { it.rowid == bookId }
                    DuaItem(
                        id = id,
                        bookId = bookId,
                        categoryId = categoryId,
                        title = title,
                        body = content,
                        author = book?.name
                    )
                }.executeAsList()

                dispatch(Msg.OnItemsLoaded(items))

                // Opens the preselected item on top of the current view state, so back returns
                // there. If no loaded item has that id, nothing is dispatched.
                if (selectedId != null) {
                    items.firstOrNull { it.id == selectedId }?.let { item ->
                        dispatch(Msg.OnItemSelected(item = item, prevState = state().viewState))
                    }
                }
            }
        }

        /**
         * Most branches produce a message that is dispatched at the end. Branches that dispatch
         * for themselves or change nothing return early.
         */
        override fun executeIntent(intent: DuaStore.Action) {
            val state = state().viewState
            val msg = when (intent) {
                is DuaStore.Action.OnCloseItem -> {
                    // Closing from Idle does nothing. Selection and SearchMode go straight to
                    // Idle, and View restores its saved state. For example, Idle → Selection →
                    // View → back → Selection → back → Idle.
                    when (state) {
                        is DuaViewState.Idle -> {
                            return
                        }
                        is DuaViewState.Selection,
                        is DuaViewState.SearchMode -> {
                            Msg.OnBackToHome
                        }
                        is DuaViewState.View -> {
                            Msg.OnBackPreviousState(state.prevState)
                        }
                    }
                }
                is DuaStore.Action.OnSwitchToSearchMode -> {
                    dispatch(Msg.OnSwitchedToSearchMode)
                    return
                }
                is DuaStore.Action.OnSearchItem -> {
                    // Matching is a case-insensitive substring test on the localized title and
                    // body. For example, "Mor" matches a title containing "morning". The message
                    // keeps the text as typed, not lowercased.
                    val query = intent.queryText.lowercase()
                    // An empty query gives no results rather than every item.
                    val foundItems: List<DuaItem> = if (query.isNotEmpty()) {
                        state().items.filter {
                            it.title.localized.lowercase().contains(query) ||
                                    it.body.localized.lowercase().contains(query)
                        }
                    } else {
                        emptyList()
                    }

                    Msg.OnFoundItems(intent.queryText, foundItems)
                }
                is DuaStore.Action.OnSelectCategory -> {
                    val category = intent.category
                    // Filters the items already in the state. If items have not loaded yet, or
                    // none belong to the category, the list is empty.
                    val items = state().items.filter {
                        it.categoryId == category.id
                    }

                    dispatch(Msg.OnCategorySelected(category, items))
                    return
                }
                is DuaStore.Action.OnSelectItem -> {
                    // The current view state is stored as the return target, so opening an item
                    // from inside an open item nests one View inside another, and each back press
                    // unwinds a single level.
                    Msg.OnItemSelected(item = intent.item, prevState = state().viewState)
                }
                is DuaStore.Action.OnShareDua -> {
                    // Sharing only happens while an item is open, and it never changes the state.
                    val currentState = state().viewState
                    if (currentState is DuaViewState.View) {
                        mediaService.shareText(
                            text = shareText(currentState.item),
                            withLink = true
                        )
                    }
                    return
                }
            }

            dispatch(msg)
        }
    }

    /**
     * Messages are the only way the executor changes the state; the reducer consumes each one.
     */
    private sealed interface Msg {
        data class OnInitialLoaded(val categories: List<DuaCategory>): Msg
        data class OnItemsLoaded(val items: List<DuaItem>): Msg
        data class OnFoundItems(val queryText: String, val items: List<DuaItem>): Msg
        data class OnCategorySelected(val category: DuaCategory, val items: List<DuaItem>): Msg
        data object OnBackToHome: Msg
        data object OnSwitchedToSearchMode: Msg
        data class OnItemSelected(val item: DuaItem, val prevState: DuaViewState): Msg
        data class OnBackPreviousState(val prevState: DuaViewState): Msg
    }

    /**
     * Only the two load messages touch categories and items, and they leave viewState alone. Every
     * other message replaces viewState only.
     */
    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<DuaStore.State, Msg> {
        override fun DuaStore.State.reduce(msg: Msg): DuaStore.State {
            return when (msg) {
                is Msg.OnInitialLoaded -> {
                    copy(categories = msg.categories)
                }
                is Msg.OnItemsLoaded -> {
                    copy(items = msg.items)
                }
                is Msg.OnSwitchedToSearchMode -> {
                    // Entering search always starts from an empty query and no results.
                    copy(
                        viewState = DuaViewState.SearchMode(
                            queryText = "",
                            items = emptyList()
                        )
                    )
                }
                is Msg.OnFoundItems -> {
                    copy(
                        viewState = DuaViewState.SearchMode(
                            queryText = msg.queryText,
                            items = msg.items,
                        )
                    )
                }
                is Msg.OnCategorySelected -> {
                    copy(
                        viewState = DuaViewState.Selection(
                            category = msg.category,
                            items = msg.items
                        )
                    )
                }
                is Msg.OnItemSelected -> {
                    copy(
                        viewState = DuaViewState.View(
                            prevState = msg.prevState,
                            item = msg.item,
                        )
                    )
                }
                is Msg.OnBackToHome -> {
                    copy(viewState = DuaViewState.Idle)
                }
                is Msg.OnBackPreviousState -> {
                    // Restores the saved state object whole, including the item list captured when
                    // it was built; that list is not filtered again.
                    copy(viewState = msg.prevState)
                }
            }
        }
    }

    /**
     * Delegates every Store call to the created store. owner::IntentHandler builds each executor
     * as an inner class, so it can reach the owner's database, selectedId and mediaService.
     */
    private class IxvoNorStoreWrapper(
        owner: IxvoNorComponentImpl
    ) : DuaStore, Store<DuaStore.Action, DuaStore.State, Nothing> by owner.storeFactory.create(
        name = "IxvoNorStore",
        initialState = DuaStore.State(),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = owner::IntentHandler,
        reducer = Reducer
            .withSyncer { old, new ->
                // Back presses are intercepted only while away from the home screen
                if (old.viewState != new.viewState) {
                    // The syncer lambda acts only when viewState actually changes, so item or
                    // category loads leave the callback's flag as it is.
                    owner.mutex.isEnabled = new.viewState !is DuaViewState.Idle
                }
            }
    )

}
