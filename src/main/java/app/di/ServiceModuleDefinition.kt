package app.di

import app.db.AppDatabase
import app.db.CacheServiceProvider
import app.db.DispatcherProvider
import app.db.createDefaultDatabase
import app.quran.Database
import app.translation.TranslationDatabase
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Module declaration that registers the database singletons.
 */
object ServiceModuleDefinition : (Module) -> Unit {

    /**
     * Registers three singletons in a fixed order: AppDatabase, Database, then
     * TranslationDatabase.
     */
    override fun invoke(dsl: Module) {
        fun defineModule(module: Module) {
            // ApiServiceFactory supplies this AppDatabase through createDefaultDatabase, whatever
            // its name suggests.
            module.single<AppDatabase>(definition = ApiServiceFactory)

            // Database
            // CacheServiceFactory supplies this Database through CacheServiceProvider.provide.
            module.single<Database>(definition = CacheServiceFactory)

            // Translation database
            // DispatcherFactory supplies this TranslationDatabase through
            // DispatcherProvider.provide.
            module.single<TranslationDatabase>(definition = DispatcherFactory)
        }
        defineModule(dsl)
    }

    /**
     * Factory for the [AppDatabase] singleton.
     */
    object ApiServiceFactory : (Scope, ParametersHolder) -> AppDatabase {
        /**
         * Both arguments are ignored, so injected parameters cannot change the result.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): AppDatabase {
            return createDefaultDatabase()
        }
    }

    /**
     * Factory for the [Database] singleton.
     */
    object CacheServiceFactory : (Scope, ParametersHolder) -> Database {
        override fun invoke(scope: Scope, parameters: ParametersHolder): Database {
            return CacheServiceProvider.provide()
        }
    }

    /**
     * Factory for the [TranslationDatabase] singleton.
     */
    object DispatcherFactory : (Scope, ParametersHolder) -> TranslationDatabase {
        override fun invoke(scope: Scope, parameters: ParametersHolder): TranslationDatabase {
            return DispatcherProvider.provide()
        }
    }
}
