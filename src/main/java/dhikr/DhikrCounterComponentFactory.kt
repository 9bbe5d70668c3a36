/*
 * Hands the component context and back-navigation callback to DhikrRootComponentImpl and returns
 * it typed as DhikrCounterComponent.
 */
package dhikr

import alredor.shared.app.dhikrcounter.DhikrCounterComponent
import alredor.shared.app.dhikrcounter.DhikrRootComponentImpl
import app.broadcast.ComponentContext

object DhikrCounterComponentFactory {

    fun create(
        componentContext: ComponentContext,
        navigateBack: () -> Unit
    ): DhikrCounterComponent = DhikrRootComponentImpl(componentContext, navigateBack)
}
