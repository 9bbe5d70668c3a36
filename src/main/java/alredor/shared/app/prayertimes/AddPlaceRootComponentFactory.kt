/*
 * Builds an AddPlaceRootComponent while exposing only the interface type to callers.
 */
package alredor.shared.app.prayertimes

import app.broadcast.ComponentContext

object AddPlaceRootComponentFactory {
    /**
     * navigateBack is handed to the implementation unchanged; the implementation decides when to
     * call it.
     */
    fun create(
        componentContext: ComponentContext,
        dependencies: AddPlaceRootComponent.Dependencies,
        navigateBack: () -> Unit
    ): AddPlaceRootComponent {
        return AddPlaceRootComponentImpl(componentContext, dependencies, navigateBack)
    }
}
