/*
 * Constructor-style factory named after the interface that hides MenuRootComponentImpl from
 * callers.
 */
package alredor.shared.app.menu

import app.broadcast.ComponentContext

fun MenuRootComponent(
    componentContext: ComponentContext,
    dependencies: MenuRootComponent.Dependencies,
    navigateBack: () -> Unit,
): MenuRootComponent {
    return MenuRootComponentImpl(
        componentContext,
        dependencies,
        navigateBack
    )
}
