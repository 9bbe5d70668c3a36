/*
 * Adapts a tap on a dashboard card into a no-argument callback that passes the stored card to
 * homeView.onCardClick.
 */
package app.dashboard

import cards.DashboardCard
import app.event.HomeView

internal class CardClickAction(
    private val homeView: HomeView,
    private val card: DashboardCard,
) : () -> Unit {
    override fun invoke() {
        homeView.onCardClick(card)
    }
}
