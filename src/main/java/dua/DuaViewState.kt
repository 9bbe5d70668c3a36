/*
 * Lists the dua screen's modes: idle, category selection, search results, or one open item.
 */
package dua

sealed interface DuaViewState {
    data object Idle : DuaViewState
    data class Selection(
        val category: DuaCategory,
        val items: List<DuaItem>,
    ) : DuaViewState

    data class SearchMode(
        val queryText: String,
        val items: List<DuaItem>,
    ) : DuaViewState

    /**
     * Nests the preceding view state, which may be any of these cases.
     */
    data class View(
        val prevState: DuaViewState,
        val item: DuaItem,
    ) : DuaViewState
}
