/*
 * Supplies the QuranSource2 for QuranAyah and QuranSource lazily, running a fresh Koin lookup with
 * the stored qualifier and parameters on every invoke.
 */
package alredor.shared.app.quran

import app.quran2.QuranSource2
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class QuranSource2Provider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> QuranSource2<QuranAyah, QuranSource> {
    /**
     * The scope is the component's own when it is a KoinScopeComponent, else the root scope.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): QuranSource2<QuranAyah, QuranSource> {
        val forwardingScope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The lookup uses the raw QuranSource2 class, so the generic arguments play no part in
        // choosing the definition.
        return forwardingScope.get(QuranSource2::class, qualifier, parameters)
    }
}
