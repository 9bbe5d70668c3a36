/*
 * Registers Koin bindings that map shared interfaces to app implementations. Three are app-wide
 * singletons, and three are scoped to the compass, Quran book and alert settings components. Each
 * constructor argument is filled by get() from its parameter type, so each of those types must be
 * registered in some loaded module before the binding is first resolved.
 */
package app.di3

import alertsettings.SoundPlayerContract
import app.broadcast.AssetPreloader
import app.broadcast.FeedItem
import app.broadcast.Interactor
import app.broadcast.PngUploader
import app.broadcast.QiblaCompass
import app.broadcast.SoundPlayer
import app.compass.LocationProvider
import app.compass.QiblaCompassComponentImpl
import app.prayer.WidgetSettings
import app.prayer.WidgetSettingsImpl
import app.quran.media.QuranMediaController
import app.quran2.QuranSource2
import alredor.shared.app.prayertimes.AlertSettingsComponentImpl
import alredor.shared.app.quran.QuranAyah
import alredor.shared.app.quran.QuranBookComponentImpl
import alredor.shared.app.quran.QuranSource
import org.koin.dsl.module

val dataModule = module {
    single<FeedItem>( ) {
        AssetPreloader(
            context = get(), imageLoader = get()
        )
    }
    single<WidgetSettings> {
        WidgetSettingsImpl(preferences = get(), database = get())
    }
    single<Interactor> {
        PngUploader(get( ))
    }
    // Scoped entries resolve only from a scope opened for a QiblaCompassComponentImpl instance,
    // and each such scope builds and keeps its own provider.
    scope<QiblaCompassComponentImpl> {
        scoped<LocationProvider> {
            QiblaCompass(get())
        }
    }
    scope<QuranBookComponentImpl> {
        scoped<QuranSource2<QuranAyah, QuranSource>> {
            QuranMediaController(get())
        }
    }
    scope<AlertSettingsComponentImpl> {
        scoped<SoundPlayerContract> {
            SoundPlayer(get())
        }
    }
}
