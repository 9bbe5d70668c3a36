/*
 * Starts the dependency-injection container when the app launches, through androidx.startup. It
 * initializes AppContext, starts Koin with five modules and logging off, then resolves
 * NotificationRepository to schedule notifications and update widgets. It returns the started
 * KoinApplication.
 */
package alredor

import android.content.Context
import androidx.startup.Initializer
import app.di.getServiceModule
import app.di2.module as appModule
import app.di3.dataModule
import app.di3.imageLoaderModule
import network.NetworkModule
import app.settings.AppContext
import shared.NotificationRepository
import shared.scheduleNotificationsAndUpdateWidgets
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class KoinInitializer : Initializer<KoinApplication> {

    /**
     * Listing WorkManagerInitializer makes androidx.startup run it before create is called on this
     * initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        return listOf(WorkManagerInitializer::class.java)
    }

    override fun create(context: Context): KoinApplication {
        AppContext.initialize(context = context)

        val koin = startKoin {
            androidLogger(Level.NONE)
            androidContext(context)
            modules(
                modules = listOf(
                    appModule,
                    getServiceModule(),
                    dataModule,
                    imageLoaderModule,
                    NetworkModule.getModule(),
                )
            )
        }

        // The repository is resolved only after modules() has loaded every module; moving this above
        // would fail resolution.
        val repo: NotificationRepository = koin.koin.get(
            NotificationRepository::class,
            null,
            null
        )
        // This runs on every process start, so scheduling is redone each time the app process is
        // created.
        scheduleNotificationsAndUpdateWidgets(notificationRepository = repo)

        // androidx.startup keeps the returned value as this initializer's result.
        return koin
    }
}
