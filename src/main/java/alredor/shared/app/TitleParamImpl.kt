/*
 * Purchase dependencies whose link is the string passed in as value.
 */
package alredor.shared.app

import app.premium.PurchaseComponent

class TitleParamImpl(private val value: String) : PurchaseComponent.PurchaseDependencies {
    override val link: String get() {
        return value
    }
}
