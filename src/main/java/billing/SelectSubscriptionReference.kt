/*
 * Callback that passes each chosen product item to the premium component's selectItem.
 */
package billing

import app.premium.PremiumComponent
import billing3.ProductItem

internal class SelectSubscriptionReference(private val premium: PremiumComponent) : (ProductItem) -> Unit {
    override fun invoke(p1: ProductItem) {
        premium.selectItem(p1)
    }
}
