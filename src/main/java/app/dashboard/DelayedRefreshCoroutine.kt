/*
 * Calls homeView.refresh when invoked as a suspend function, with no delay or visibility check.
 */
package app.dashboard

import app.event.HomeView
import kotlinx.coroutines.CoroutineScope

internal class DelayedRefreshCoroutine(private val homeView: HomeView) {
    suspend operator fun invoke(adContext: CoroutineScope) {
        homeView.refresh()
    }
}
