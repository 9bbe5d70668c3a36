package app.ixvonor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.backpress.ActionSearchButton
import app.backpress.ActionShareButton
import dua.DuaComponent
import dua.DuaViewState

class IxvoNorTopBarContent(
    private val component: DuaComponent,
) {
    @Composable
    fun topBar(viewState: DuaViewState) {
        // Only the Idle and View states get an action button, and all other states show
        // none. Callbacks are remembered per component.
        when (viewState) {
            is DuaViewState.Idle -> {
                ActionSearchButton(onClick=remember(component) { SearchModeRef(component) })
            }
            is DuaViewState.View -> {
                ActionShareButton(onClick=remember(component) { ShareRef(component) })
            }
            else -> {}
        }
    }
}
