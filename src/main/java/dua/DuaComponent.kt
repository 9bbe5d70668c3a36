/*
 * Declares the dua screen's contract: an observable Model of categories and view state, plus
 * actions for searching, selecting, sharing and navigating back.
 */
package dua

import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value

interface DuaComponent : Dismissible {

    val model: Value<Model>

    fun search(queryText: String)
    fun onSwitchToSearchMode()

    fun onSelectCategory(category: DuaCategory)
    fun onSelectItem(item: DuaItem)
    fun onClickShare()
    fun onNavigateBack()

    data class Model(
        val categories: List<DuaCategory>,
        val viewState: DuaViewState,
    )

    interface Dependencies {
        val selectedId: Long?
    }
}
