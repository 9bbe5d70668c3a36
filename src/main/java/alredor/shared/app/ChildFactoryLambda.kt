package alredor.shared.app

import alredor.shared.AppComponentContext
import app.broadcast.DependencyScopes
import app.broadcast.ScopeProvider
import alredor.shared.withProfileFrom
import app.broadcast.ComponentContext

class ChildFactoryLambda(
    private val scope: ScopeProvider,
    private val child: (Any, AppComponentContext) -> Any,
    private val appComponentContext: AppComponentContext,
) : (Any, ComponentContext) -> Any {
    override fun invoke(configuration: Any, componentContext: ComponentContext): Any {
        // The context is wrapped with the scope first, so the profile handed to the child comes
        // from the scoped context.
        val scoped = DependencyScopes.wrapContext(scope, componentContext)
        return child(configuration, appComponentContext.withProfileFrom(scoped))
    }
}
