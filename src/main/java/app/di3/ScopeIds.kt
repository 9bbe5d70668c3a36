package app.di3

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * Names of the Koin scopes that are opened by id rather than by an owning class.
 */
object ScopeIds {
    private val session: Qualifier = named("session")

    /**
     * The dhikr session: the counter service and the counter widget open this one scope by its
     * id, so they share the one DhikrCounter scoped in it.
     */
    fun session(): Qualifier = session
}
