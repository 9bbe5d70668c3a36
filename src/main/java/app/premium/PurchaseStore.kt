/*
 * Declares the purchase screen's MVIKotlin store, taking PurchaseEvent intents and holding State;
 * its Nothing label type means it publishes no labels.
 */
package app.premium

import billing3.CartItem
import feed.PhotoAdData
import alredor.core.AppUser
import com.arkivanov.mvikotlin.core.store.Store

interface PurchaseStore : Store<PurchaseStore.PurchaseEvent, PurchaseStore.State, Nothing> {

    /**
     * A fresh state has no user, cart or ad, is disconnected and idle, and lists no orders.
     */
    data class State(
        val user: AppUser? = null,
        val cart: CartItem? = null,
        val ad: PhotoAdData? = null,
        val connectedToBilling: Boolean = false,
        val purchaseProcessStatus: PurchaseState = PurchaseState.Idle,
        val purchaseOrders: List<PurchaseDetail> = emptyList()
    )

    sealed interface PurchaseEvent {
        data class OnClickFeedLink(val link: String) : PurchaseEvent
        data class OnClickFeedPhone(val phone: String) : PurchaseEvent
        data object OnRetrySave : PurchaseEvent
        data class OnPurchaseItem(val item: CartItem) : PurchaseEvent
    }
}
