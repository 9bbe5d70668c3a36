/*
 * No-argument callback that calls close on the premium component.
 */
package billing

import app.premium.PremiumComponent

internal class TryConnectReference(private val premium: PremiumComponent) : () -> Unit {
    override fun invoke() {
        premium.close()
    }
}
