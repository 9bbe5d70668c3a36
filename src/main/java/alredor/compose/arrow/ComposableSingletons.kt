/*
 * Holds two reassignable composable lambdas: one shows EmptyContent, one shows nothing.
 */
package alredor.compose.arrow

import androidx.compose.runtime.Composable
import app.compose.base.EmptyContent

object ComposableSingletons {
    var lambda1: @Composable () -> Unit = { EmptyContent() }
    var lambda2: @Composable () -> Unit = {}
}
