/*
 * Function object that asks the component to show the count picker.
 */
package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2

internal class ShowCountPickerRef(
    private val component: DhikrCounterComponent2,
) : () -> Unit {
    override fun invoke() {
        component.onShowCountPicker()
    }
}
