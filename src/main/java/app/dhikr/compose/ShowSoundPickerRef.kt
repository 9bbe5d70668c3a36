/*
 * Function object that asks the component to show the sound picker.
 */
package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2

internal class ShowSoundPickerRef(
    private val component: DhikrCounterComponent2,
) : () -> Unit {
    override fun invoke() {
        component.onShowSoundPicker()
    }
}
