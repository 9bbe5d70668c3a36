/*
 * Implements () -> BookmarkRepository so the Koin lookup is deferred and runs again on each
 * invoke, forwarding the qualifier and parameters fixed at construction.
 */
package alredor.shared.app.quran

import app.quran2.BookmarkRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the bookmark repository from the component's own scope, or from the root scope otherwise.
internal class BookmarkRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BookmarkRepository {
    /**
     * The opt-in is needed because the root-scope branch reads scopeRegistry, which Koin marks as
     * internal API.
     */
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): BookmarkRepository =
        (if (component is KoinScopeComponent) {
            // A scope component resolves through its own scope, so definitions bound to that scope
            // are found.
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }).get(
            clazz = BookmarkRepository::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
