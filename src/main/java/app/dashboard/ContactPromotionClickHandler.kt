/*
 * Forwards each invocation, or a direct clickContactPromotion call, to
 * homeView.onClickContactPromotion.
 */
package app.dashboard

import app.event.HomeView

internal class ContactPromotionClickHandler(private val homeView: HomeView) : () -> Unit {
    override fun invoke() {
        clickContactPromotion()
    }

    fun clickContactPromotion() {
        homeView.onClickContactPromotion()
    }
}
