/*
 * Looks up the type imported under the alias DashboardRepository from Koin on every invocation,
 * passing the stored qualifier and parameter factory through unchanged. Because it is a function
 * type, it can be handed anywhere a supplier lambda is expected.
 */
package app.event

import app.broadcast.FeedItem as DashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class DashboardRepositoryProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DashboardRepository {
    // Scoped components resolve from their own scope, all others from the root scope.
    override fun invoke(): DashboardRepository =
        if (koinComponent is KoinScopeComponent) koinComponent.scope.get(qualifier = qualifier, parameters = parameters)
        else koinComponent.getKoin().get(qualifier = qualifier, parameters = parameters)
}
