/*
 * Composable column content that shows the title of the item in a started purchase.
 */
package billing

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.premium.PurchaseState

internal class ElevatedCardContent(private val purchase: PurchaseState) {
    @Composable
    operator fun invoke(p1: ColumnScope) {
        Content(p1)
    }

    @Composable
    private fun Content(scope: ColumnScope) {
        // Throws ClassCastException unless the purchase state is Started.
        Text(text = (purchase as PurchaseState.Started).item.title)
    }
}
