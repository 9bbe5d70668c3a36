/*
 * Wraps a Play Billing ProductDetails so ProductItem can carry it.
 */
package billing3

import com.android.billingclient.api.ProductDetails

data class NativeItem(
    val item: ProductDetails
)
