/*
 * Resolves every Koin definition in the root scope of the container the app started, and fails on
 * the first one that cannot be built, naming its type and qualifier.
 */
package alredor

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import start.AppRunner

/** KoinInitializer's modules, as the app starts them: every binding of the root scope resolves. */
@RunWith(AppRunner::class)
class KoinModulesTest {
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyRootBindingResolves() {
        val koin = GlobalContext.get()
        val root = koin.scopeRegistry.rootScope.scopeQualifier
        // One definition can sit under several keys in the instance registry, so distinct keeps
        // each once. Definitions of other scopes are left out.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.filter { it.scopeQualifier == root }.distinct()
        // Guards against a nearly empty registry, where the loop below would pass without checking
        // anything.
        assertTrue(definitions.size > 10)
        for (definition in definitions) {
            // runCatching keeps the exception, so the message below can name the type, the
            // qualifier and the cause.
            val instance = runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }
            assertTrue("${definition.primaryType} ${definition.qualifier}: ${instance.exceptionOrNull()}", instance.isSuccess)
        }
    }
}
