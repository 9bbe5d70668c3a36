package alredor.shared.setup

import app.broadcast.ComponentContext

/**
 * Named like the interface, so callers create one without seeing LoginRootComponentImpl.
 */
fun LoginRootComponent(
    componentContext: ComponentContext,
    dependencies: LoginRootComponent.LoginRootDependencies,
): LoginRootComponent = LoginRootComponentImpl(componentContext, dependencies)
