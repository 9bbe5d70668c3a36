/*
 * Function object that asks the component to navigate back, for the back button.
 */
package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2

internal class NavigateBackRef(
    private val component: DhikrCounterComponent2,
) : () -> Unit {
    override fun invoke() {
        component.onNavigateBack()
    }
}
