/*
 * Renders the pro-version banner as a lazy-list item, wiring its click to homeView.openProVersion
 * through ProVersionClickHandler.
 */
package app.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.event.HomeView

internal class ProVersionItem(private val homeView: HomeView) {
    @Composable
    fun LazyItemScope.renderProItem() {
        ProVersionBanner(ProVersionClickHandler(homeView))
    }
}
