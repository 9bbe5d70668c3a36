/*
 * Renders the update banner as a lazy-list item, routing its settings action to
 * homeView.onClickUpdate and its finish action to homeView.onClickFinishUpdate.
 */
package app.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.event.HomeView
import app.shared.UpdateState

internal class UpdateItem(
    private val updateState: UpdateState,
    private val homeView: HomeView
) {
    @Composable
    fun LazyItemScope.renderUpdateItem() {
        // updateState must be an ActiveUpdateState, or the cast throws.
        updateAvailableContent(
            state = updateState as UpdateState.ActiveUpdateState,
            onSettings = UpdateClickHandler(homeView),
            onFinish = FinishUpdateClickHandler(homeView)
        )
    }
}
