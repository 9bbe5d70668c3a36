package dua

import app.broadcast.Dismissible

interface DuaComponent : Dismissible {

    fun search(queryText: String)
    fun switchToSearch()

    fun selectCategory(category: DuaCategory)
    fun selectItem(item: DuaItem)
    fun close()

    /**
     * Only categories and view state reach the UI; stateMapper drops the store's item list.
     */
    data class Model(
        val categories: List<DuaCategory>,
        val viewState: DuaViewState,
    )

    interface Dependencies {
        fun getSelectedId(): Long?
    }
}
