/*
 * Builds composable content that shows a debounced, clickable LoadingPlaceholder only while the
 * dashboard state read from state marks the pro-version action visible.
 */
package app.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import app.event.HomeView

internal fun dashboardShareLambda(homeView: HomeView, state: State<*>): @Composable () -> Unit = {
    if (dashboardState(state).isProVersionActionVisible) {
        // Keyed on homeView, so recompositions reuse one ProVersionAction.
        val onClick = remember(homeView) { ProVersionAction(homeView) }
        LoadingPlaceholder(debounceClick(Modifier, onClick))
    }
}
