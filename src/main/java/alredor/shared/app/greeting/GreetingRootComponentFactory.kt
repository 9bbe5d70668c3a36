package alredor.shared.app.greeting

import app.broadcast.ComponentContext

/**
 * Returns the interface, so callers never depend on the implementation.
 */
object GreetingRootComponentFactory {
	fun create(
		componentContext: ComponentContext,
		dependencies: GreetingRootComponent.GreetingRootDependencies,
		navigateBack: () -> Unit
	): GreetingRootComponent =
		GreetingRootComponentImpl(componentContext, dependencies, navigateBack)
}
