package alredor.shared.app

import app.premium.PurchaseComponent

/**
 * The purchase link is the string given at construction.
 */
class TitleParamImpl(private val value: String) : PurchaseComponent.PurchaseDependencies {
    override fun getLink(): String {
        return value
    }
}
