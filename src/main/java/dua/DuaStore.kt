package dua

import app.store.Store

internal interface DuaStore : Store {

    sealed interface Action {
        data object OnSwitchToSearchMode : Action
        data class OnSearchItem(val queryText: String) : Action
        data class OnSelectCategory(val category: DuaCategory) : Action
        data class OnSelectItem(val item: DuaItem) : Action

        data object OnCloseItem : Action
        data object OnShareDua : Action
    }

    /**
     * With the defaults, a new store starts Idle with no categories or items.
     */
    data class State(
        val categories : List<DuaCategory> = emptyList(),
        val items: List<DuaItem> = emptyList(),
        val viewState: DuaViewState = DuaViewState.Idle,
    )
}
