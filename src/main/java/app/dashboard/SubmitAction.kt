/*
 * Passes the image card's target, not the card itself, to homeView.onImageCardClick when invoked.
 */
package app.dashboard

import cards.ImageCard
import app.event.HomeView

internal class SubmitAction(
    private val homeView: HomeView,
    private val card: ImageCard,
) : () -> Unit {
    override fun invoke() {
        homeView.onImageCardClick(card.target)
    }
}
