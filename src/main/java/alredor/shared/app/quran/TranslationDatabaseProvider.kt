package alredor.shared.app.quran

import app.translation.TranslationDatabase
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TranslationDatabaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> TranslationDatabase {
    /**
     * Resolves again on every call; the scope is the component's own when it is a
     * KoinScopeComponent, else the root scope.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TranslationDatabase {
        val forwardingScope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return forwardingScope.get(TranslationDatabase::class, qualifier, parameters)
    }
}
