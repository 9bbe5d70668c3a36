package app.premium

import billing3.CartItem
import billing3.PurchaseOrder

/**
 * One completed store order together with the cart (product and invoice) it paid for.
 */
data class PurchaseDetail(
    val order: PurchaseOrder,
    val invoice: CartItem,
)
