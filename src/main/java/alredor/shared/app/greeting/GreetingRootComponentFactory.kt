package alredor.shared.app.greeting

import app.broadcast.ComponentContext

/**
 * Internal, so other modules get only the interface, never the implementation.
 */
internal fun createGreetingRootComponent(
	componentContext: ComponentContext,
	dependencies: GreetingRootComponent.GreetingRootDependencies,
	navigateBack: () -> Unit
): GreetingRootComponent =
	GreetingRootComponentImpl(componentContext, dependencies, navigateBack)
