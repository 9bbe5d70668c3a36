/*
 * Creates the login root, returning LoginRootComponentImpl typed only as the LoginRootComponent
 * interface.
 */
package alredor.shared.setup

import app.broadcast.DependencyScope

fun LoginRootComponent(
    componentContext: DependencyScope,
    dependencies: LoginRootComponent.LoginRootDependencies,
): LoginRootComponent = LoginRootComponentImpl(componentContext, dependencies)
