package alredor

import android.content.Context
import androidx.startup.Initializer
import di.getServiceModule
import app.di2.AppModule
import app.di3.DataModule
import app.di3.ImageLoaderModule
import network.NetworkModule
import app.settings.AppContext
import shared.NotificationRepository
import shared.scheduleNotificationsAndUpdateWidgets
import mt.KoinApplication

class KoinInitializer : Initializer<KoinApplication> {

    /**
     * androidx.startup runs WorkManagerInitializer before this create(), so WorkManager is ready
     * when notifications are scheduled below.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        return listOf(WorkManagerInitializer::class.java)
    }

    override fun create(context: Context): KoinApplication {
        // Startup initializers run before Application.onCreate, so AppContext is set here first;
        // MTApp initializes it again later.
        AppContext.initialize(context = context)

        val koin = ot.a_2.a {
            gt.a_2.b(this, tt.b_2.NONE)
            gt.a_2.a(this, context)
            d(
                modules = listOf(
                    AppModule.getModule(),
                    getServiceModule(),
                    DataModule.getModule(),
                    ImageLoaderModule.getModule(),
                    NetworkModule.getModule(),
                )
            )
        }

        // The repository is resolved only after d() has loaded every module; moving this above
        // would fail resolution.
        val repo: NotificationRepository = koin.b().g().d().e(
            NotificationRepository::class,
            null,
            null
        )
        scheduleNotificationsAndUpdateWidgets(notificationRepository = repo)

        return koin
    }
}
