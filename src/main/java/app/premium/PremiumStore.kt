/*
 * Declares the premium screen's MVIKotlin store, taking PremiumEvent intents and holding State;
 * its Nothing label type means it publishes no labels.
 */
package app.premium

import billing3.ProductItem
import feed.WidgetType
import com.arkivanov.mvikotlin.core.store.Store

interface PremiumStore : Store<PremiumStore.PremiumEvent, PremiumStore.State, Nothing> {

    /**
     * Defaults give a fresh screen: disconnected, idle, no products, nothing being purchased, and
     * home data Idle.
     */
    data class State(
        val connectedToBilling: Boolean = false,
        val purchaseProcessStatus: PurchaseState = PurchaseState.Idle,
        val items: List<ProductItem> = emptyList(),
        val purchasingItem: ProductItem? = null,
        val premiumData: HomeData = HomeData.Idle
    )

    sealed interface PremiumEvent {
        data object OnTryConnect : PremiumEvent
        data class OnSelectSubscription(val item: ProductItem) : PremiumEvent
        data class OnAddWidget(val widgetType: WidgetType) : PremiumEvent
    }
}
