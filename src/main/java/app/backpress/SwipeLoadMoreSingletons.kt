/*
 * Holds one shared composable lambda that draws a SwipeLoadIndicator for the given SwipeLoadState
 * and Dp value.
 */
package app.backpress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Dp

object SwipeLoadMoreSingletons {
    // Indicator lambda of SwipeLoadMore
    val lambda1: ComposableLambda = composableLambdaInstance(1506993579, false, @Composable { s: SwipeLoadState, f: Dp ->
        SwipeLoadIndicator(
            s,
            f
        )
    })
}
