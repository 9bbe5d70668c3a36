/*
 * Turns the QuranSettingsRepository lookup into a () -> QuranSettingsRepository value, resolving
 * again on each invoke with the qualifier and parameters given at construction.
 */
package alredor.shared.app.quran

import app.quran2.QuranSettingsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the settings repository from the component's own scope, or from the root scope otherwise.
internal class SettingsRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> QuranSettingsRepository {
    override operator fun invoke(): QuranSettingsRepository =
        (if (component is KoinScopeComponent) {
            // A scope component resolves through its own scope, so definitions bound to that scope
            // are found.
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }).get(
            clazz = QuranSettingsRepository::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
