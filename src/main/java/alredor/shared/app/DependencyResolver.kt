package alredor.shared.app

import nt.KoinComponent
import nt.KoinScopeComponent
import services.AppService
import wt.Qualifier
import kotlin.jvm.functions.Function0

class DependencyResolver(
    private val owner: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<Any>?,
) : Function0<AppService> {
    /**
     * Resolves again on every call, with nothing cached here; a null qualifier or null parameters
     * are passed on as given.
     */
    override fun invoke(): AppService {
        // Components with their own scope resolve from it, all others from the root scope.
        val scope = if (owner is KoinScopeComponent) owner.scope else owner.getKoin().scopeRegistry.rootScope
        return scope.get(AppService::class, qualifier, parameters)
    }
}
