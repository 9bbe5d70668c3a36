/*
 * A function object that forwards each configuration and app component context to
 * AppComponentImpl.factory. It returns the child that call builds and adds no logic of its own.
 */
package alredor.shared.app

import app.broadcast.ComponentContext as AppComponentContext

internal class FactoryReference(private val impl: AppComponentImpl) : (AppComponentImpl.Configuration, AppComponentContext) -> AppComponent.Child {
    override fun invoke(configuration: AppComponentImpl.Configuration, componentContext: AppComponentContext): AppComponent.Child {
        return impl.factory(configuration, componentContext)
    }
}
