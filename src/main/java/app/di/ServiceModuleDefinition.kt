package app.di

import app.db.AppDatabase
import app.db.CacheServiceProvider
import app.db.DispatcherProvider
import app.db.createDefaultDatabase
import app.quran.Database
import app.translation.TranslationDatabase

/**
 * Module declaration that registers the database singletons.
 */
object ServiceModuleDefinition : (ut.a) -> Unit {

    /**
     * Registers three singletons in a fixed order: AppDatabase, Database, then
     * TranslationDatabase. Each uses the same four steps, and a new entry should repeat them.
     */
    override fun invoke(dsl: ut.a) {
        fun defineModule(module: ut.a) {
            val definition0 = pt.a(
                xt.c.e.a(),
                AppDatabase::class,
                null,
                ApiServiceFactory,
                pt.d.Singleton,
                emptyList()
            )
            // ApiServiceFactory supplies this AppDatabase through createDefaultDatabase, whatever
            // its name suggests.
            val instance0 = st.e(definition0)

            module.f(instance0)
            // module.g runs only when module.e() is true, and always after module.f.
            if (module.e()) {
                module.g(instance0)
            }

            pt.e(module, instance0)

            // Database
            val definition1 = pt.a(
                xt.c.e.a(),
                Database::class,
                null,
                CacheServiceFactory,
                pt.d.Singleton,
                emptyList()
            )
            // CacheServiceFactory supplies this Database through CacheServiceProvider.provide.
            val instance1 = st.e(definition1)

            module.f(instance1)
            if (module.e()) {
                module.g(instance1)
            }

            pt.e(module, instance1)

            // Translation database
            val definition2 = pt.a(
                xt.c.e.a(),
                TranslationDatabase::class,
                null,
                DispatcherFactory,
                pt.d.Singleton,
                emptyList()
            )
            // DispatcherFactory supplies this TranslationDatabase through
            // DispatcherProvider.provide.
            val instance2 = st.e(definition2)

            module.f(instance2)
            if (module.e()) {
                module.g(instance2)
            }

            pt.e(module, instance2)
        }
        defineModule(dsl)
    }

    /**
     * Factory for the [AppDatabase] singleton.
     */
    object ApiServiceFactory : (yt.a, vt.a) -> AppDatabase {
        /**
         * Both arguments are ignored, so injected parameters cannot change the result.
         */
        override fun invoke(scope: yt.a, parameters: vt.a): AppDatabase {
            return createDefaultDatabase()
        }
    }

    /**
     * Factory for the [Database] singleton.
     */
    object CacheServiceFactory : (yt.a, vt.a) -> Database {
        override fun invoke(scope: yt.a, parameters: vt.a): Database {
            return CacheServiceProvider.provide()
        }
    }

    /**
     * Factory for the [TranslationDatabase] singleton.
     */
    object DispatcherFactory : (yt.a, vt.a) -> TranslationDatabase {
        override fun invoke(scope: yt.a, parameters: vt.a): TranslationDatabase {
            return DispatcherProvider.provide()
        }
    }
}
