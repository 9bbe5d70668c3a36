/*
 * Pairs a store product with the invoice record issued for it.
 */
package billing3

data class CartItem(
    val item: ProductItem,
    val invoice: InvoiceData
)
