/*
 * Supplies a Database lazily, so nothing is resolved until invoke is called; each call runs a
 * fresh Koin lookup using the stored qualifier and parameters.
 */
package alredor.shared.app.quran

import app.quran.Database
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the database from the component's own scope, or from the root scope otherwise.
class DatabaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Database {
    /**
     * The opt-in is needed because scopeRegistry is part of Koin's internal API.
     */
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): Database =
        (if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }).get(
            clazz = Database::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
