/*
 * Declares the dua store, which takes actions from the component and keeps categories, items and
 * the current view state, with no labels emitted.
 */
package dua

import com.arkivanov.mvikotlin.core.store.Store

internal interface DuaStore : Store<DuaStore.Action, DuaStore.State, Nothing> {

    sealed interface Action {
        data object OnSwitchToSearchMode : Action
        data class OnSearchItem(val queryText: String) : Action
        data class OnSelectCategory(val category: DuaCategory) : Action
        data class OnSelectItem(val item: DuaItem) : Action

        data object OnCloseItem : Action
        data object OnShareDua : Action
    }

    /**
     * The defaults give an empty, idle starting state.
     */
    data class State(
        val categories : List<DuaCategory> = emptyList(),
        val items: List<DuaItem> = emptyList(),
        val viewState: DuaViewState = DuaViewState.Idle,
    )
}
