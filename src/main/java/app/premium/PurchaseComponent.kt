/*
 * Declares the purchase screen contract: the UI observes Model through state and calls openLink,
 * callPhone, retrySave or selectItem to act.
 */
package app.premium

import app.broadcast.Dismissible
import billing3.CartItem
import feed.PhotoAdData
import alredor.core.AppUser
import com.arkivanov.decompose.value.Value

interface PurchaseComponent : Dismissible {
    interface PurchaseDependencies {
        /**
         * Unlike PremiumComponent.Dependencies, link here is non-null.
         */
        val link: String
    }

    /**
     * Holds the same fields as PurchaseStore.State.
     */
    data class Model(
        val user: AppUser?,
        val cart: CartItem?,
        val ad: PhotoAdData?,

        val connectedToBilling: Boolean,
        val purchaseProcessStatus: PurchaseState,

        val purchaseOrders: List<PurchaseDetail>,
    )

    val state: Value<Model>

    fun openLink(link: String)
    fun callPhone(phone: String)
    fun retrySave()
    fun selectItem(item: CartItem)
}
