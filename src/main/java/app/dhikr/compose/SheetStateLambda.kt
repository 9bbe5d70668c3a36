package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent
import sheet.SheetState

// Notifies the component when the sheet collapses; every state change is accepted.
internal class SheetStateLambda(
    private val component: DhikrCounterComponent,
) : (SheetState) -> Boolean {
    override fun invoke(newValue: SheetState): Boolean {
        // Only Collapsed triggers onDhikrClick; other states pass through unnoticed.
        if (newValue == SheetState.Collapsed) {
            component.onDhikrClick()
        }
        return true
    }
}
