/*
 * Draws the back button, whose click calls the component's navigate-back handler through a new
 * NavigateBackRef.
 */
package app.dhikr.compose

import androidx.compose.runtime.Composable
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import navigation.NavBackButton

internal class NavigationIconContent(
    private val component: DhikrCounterComponent2,
) {
    @Composable
    fun content() {
        NavBackButton(onClick = NavigateBackRef(component))
    }
}
