package app.premium

import billing3.ProductItem

/**
 * Where a purchase stands; Started carries the item being bought, Error the message to show.
 */
sealed interface PurchaseState {
    data object Idle : PurchaseState
    data object NotPurchased : PurchaseState
    data class Started(val item: ProductItem) : PurchaseState
    data object Purchased : PurchaseState
    data object Saved : PurchaseState
    data object RetryLater : PurchaseState
    data class Error(val message: String) : PurchaseState
}
