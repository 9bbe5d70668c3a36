/*
 * Records one purchase: order identity, product SKUs, quantity, time and acknowledgement state.
 */
package billing3

/**
 * skus is a list, so one order can cover several products.
 */
data class PurchaseOrder(
    val packageName: String,
    val orderId: String,
    val purchased: Boolean,
    val skus: List<String>,
    val time: Long,
    val token: String,
    val quantity: Int,
    val isAcknowledged: Boolean,
    val purchaseToken: String
)
