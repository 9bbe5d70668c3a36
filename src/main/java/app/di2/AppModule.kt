/*
 * Declares the app's Koin dependency graph: app-wide singletons that are created lazily on first
 * lookup, definitions scoped to a MainActivity scope instance, and a separate session scope. Every
 * definition is built with get(), so Context and AppDatabase must be registered in the same Koin
 * application, or resolution throws. The two ad loaders share the Json and Preferences singletons
 * and are destroyed through onClose.
 */
package app.di2

import android.content.Context
import app.auth2.PhoneDelegate
import app.auth2.PhoneSession
import app.auth2.SuspendAction
import app.broadcast.LocationProvider
import app.db.AppDatabase
import app.di3.ScopeIds
import app.measure.ApiClient
import app.measure.FacebookSignInFactory
import app.measure.LayoutNode
import app.measure.PhoneSignInFactory
import app.measure.TokenRepository
import app.navigation.AdLoader
import app.platform.FirebaseScreenTracker
import app.platform.PlatformServices
import app.prefs.Preferences
import app.prefs.PrefsStore
import app.quran2.BookmarkRepository
import app.settings.AdNetwork
import app.shared.MediaService
import app.shared.SchedulerApi
import ads2.NativeAdLoader2
import ads2.NativeAdManager
import analytics.AnalyticsLogger
import counter.AdSessionListener
import counter.DhikrCounterSound
import dhikr.DhikrCounter
import kotlinx.serialization.json.Json
import alredor.MainActivity
import alredor.jobs.WorkScheduler
import alredor.widget.WidgetRefresher
import shared.NotificationRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose

val module: Module = module {
    // One shared parser: unknown keys are skipped, nulls or unknown enum values fall back to
    // property defaults, and defaults are written on encode.
    single<Json> {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
            prettyPrint = true
            coerceInputValues = true
        }
    }
    single<Preferences> { Preferences() }
    // The one store of Preferences; a second PrefsStore on the same file would make DataStore throw.
    single<PrefsStore> { get<Preferences>().store() }
    single<BookmarkRepository> { BookmarkRepository(get<AppDatabase>()) }
    // ApiClient below asks for the LayoutNode type, so it receives this TokenRepository.
    single<LayoutNode> { TokenRepository(get<Preferences>().store()) }
    single<ApiClient> { ApiClient(get<LayoutNode>()) }
    single<SchedulerApi> { WorkScheduler(get<Context>()) }
    // WidgetRefresher is handed to PlatformServices through the AdSessionListener type.
    single<AdSessionListener> { WidgetRefresher(get<Context>(), get<AppDatabase>()) }
    single<NotificationRepository> { NotificationRepository(get<SchedulerApi>()) }
    single<AnalyticsLogger> { FirebaseScreenTracker(get<Context>()) }
    // Both AdLoader singletons differ only by qualifier, so callers must pass named(AdNetwork...)
    // to resolve one; onClose calls onDestroy when Koin unloads them.
    single<AdLoader>(named(AdNetwork.Yandex)) { NativeAdManager(get<Context>(), get<Preferences>(), get<AnalyticsLogger>(), get<Json>()) }.onClose { it?.onDestroy() }
    single<AdLoader>(named(AdNetwork.Admob)) { NativeAdLoader2(get<Context>(), get<Preferences>(), get<Json>()) }.onClose { it?.onDestroy() }
    // Each MainActivity scope gets its own instances, and get<MainActivity>() returns the activity
    // bound to that scope.
    scope<MainActivity> {
        scoped<PhoneDelegate> {
            // Every accessor resolves the activity from the scope again on each call.
            object : PhoneDelegate {
                /**
                 * Each read builds a new sign-in object rather than caching one.
                 */
                override val primary: SuspendAction
                    get() = FacebookSignInFactory.createFacebookSignIn(this@scoped.get<MainActivity>())
                override val phone: PhoneSession
                    get() = PhoneSignInFactory.createPhoneSignIn(this@scoped.get<MainActivity>())
                override val secondary: MainActivity
                    get() = this@scoped.get<MainActivity>()
                override val controller: MainActivity
                    get() = this@scoped.get<MainActivity>()
            }
        }
        // The cast throws ClassCastException if the activity does not implement LocationProvider.
        scoped<LocationProvider> { get<MainActivity>() as LocationProvider }
        scoped<MediaService> {
            PlatformServices(get<MainActivity>(), get<Preferences>(), get<AppDatabase>(), get<SchedulerApi>(), get<AnalyticsLogger>(), get<AdSessionListener>())
        }
    }
    // DhikrCounterSound lives for one session scope instance and is released when that scope
    // closes.
    scope(ScopeIds.session()) {
        scoped<DhikrCounter> { DhikrCounterSound(get<Context>()) }
    }
}
