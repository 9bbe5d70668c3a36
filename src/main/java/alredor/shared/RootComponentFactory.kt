/*
 * Creates the root component from a Decompose context and its dependencies.
 */
package alredor.shared

import com.arkivanov.decompose.ComponentContext

fun createComponent(
    componentContext: ComponentContext,
    dependencies: RootComponent.RootDependencies
): RootComponent {
    return RootComponentImpl(componentContext, dependencies)
}
