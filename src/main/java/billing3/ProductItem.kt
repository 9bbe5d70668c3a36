/*
 * Describes a store product with display fields plus the wrapped native details.
 */
package billing3

/**
 * price is held as text; period and nativePurchaseOptions may be null.
 */
data class ProductItem(
    val sku: String,
    val title: String,
    val description: String,
    val price: String,
    val currencyCode: String,
    val period: SubscriptionPeriod?,
    val nativeItem: NativeItem,
    val nativePurchaseOptions: OfferToken?
)
