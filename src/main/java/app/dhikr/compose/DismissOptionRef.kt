/*
 * Function object that asks the component to dismiss its open option.
 */
package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2

internal class DismissOptionRef(
    private val component: DhikrCounterComponent2,
) : () -> Unit {
    override fun invoke() {
        component.onDismissOption()
    }
}
