/*
 * No-argument callback that calls dismiss on the premium component.
 */
package billing

import app.premium.PremiumComponent

internal class SubscriptionNavigateBackReference(private val premium: PremiumComponent) : () -> Unit {
    override fun invoke() {
        premium.dismiss()
    }
}
