/*
 * Adapts an app child factory to Decompose's child factory signature. For each child, the
 * Decompose context is first wrapped by the dependency scope. The app context then takes its
 * profile from that wrapped context before the child is built with the configuration.
 */
package alredor.shared.app

import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.DependencyScope
import app.broadcast.wrapContext
import app.broadcast.withProfileFrom
import com.arkivanov.decompose.ComponentContext

class ChildFactoryLambda(
    private val scope: DependencyScope,
    private val child: (Any, AppComponentContext) -> Any,
    private val appComponentContext: AppComponentContext,
) : (Any, ComponentContext) -> Any {
    override fun invoke(configuration: Any, componentContext: ComponentContext): Any {
        val scoped = scope.wrapContext(componentContext)
        return child(configuration, appComponentContext.withProfileFrom(scoped))
    }
}
