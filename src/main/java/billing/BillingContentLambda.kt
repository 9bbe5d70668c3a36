/*
 * Composable callable whose only content is a back button; pressing it calls dismiss on the
 * premium component.
 */
package billing

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import app.premium.PremiumComponent

internal class BillingContentLambda(private val premium: PremiumComponent) {
    @Composable
    operator fun invoke() {
        Content()
    }

    @Composable
    private fun Content() {
        NavBackButton(onClick = premium::dismiss)
    }
}
