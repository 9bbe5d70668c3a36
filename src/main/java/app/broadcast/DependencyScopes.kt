package app.broadcast

import app.auth2.PhoneDelegate
import app.billing.AppBilling
import app.db.AppDatabase
import app.measure.ApiClient
import app.prefs.Preferences
import app.shared.MediaService
import app.shared.MediaSession
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.store.StoreFactory

// Copies the dependencies of this scope once and takes the component context from [context].
fun DependencyScope.wrapContext(context: ComponentContext): DependencyScope =
    object : DependencyScope, ComponentContext by context {
        // Each right side names the receiver explicitly; a bare name here would resolve to this
        // new object's own property, not the source scope's.
        override val storeFactory: StoreFactory = this@wrapContext.storeFactory

        override val preferences: Preferences = this@wrapContext.preferences

        override val database: AppDatabase = this@wrapContext.database

        override val apiService: ApiClient = this@wrapContext.apiService

        override val messageNotifier: ErrorHandler = this@wrapContext.messageNotifier

        override val authProvider: PhoneDelegate = this@wrapContext.authProvider

        override val locationService: LocationProvider = this@wrapContext.locationService

        override val platformFeatures: MediaService = this@wrapContext.platformFeatures

        override val appUpdater: MediaSession = this@wrapContext.appUpdater

        override val appBilling: AppBilling = this@wrapContext.appBilling
    }

/**
 * Builds a scope whose lifecycle and other context members come from this component context, with
 * the services stored as given.
 */
fun ComponentContext.createScope(
    storeFactory: StoreFactory,
    preferences: Preferences,
    database: AppDatabase,
    apiService: ApiClient,
    messageNotifier: ErrorHandler,
    authProvider: PhoneDelegate,
    locationService: LocationProvider,
    platformFeatures: MediaService,
    appUpdater: MediaSession,
    appBilling: AppBilling,
): DependencyScope = object : DependencyScope, ComponentContext by this@createScope {
    // The function parameter shadows the member inside this object, so each right side is the
    // argument rather than a self-reference.
    override val storeFactory: StoreFactory = storeFactory

    override val preferences: Preferences = preferences

    override val database: AppDatabase = database

    override val apiService: ApiClient = apiService

    override val messageNotifier: ErrorHandler = messageNotifier

    override val authProvider: PhoneDelegate = authProvider

    override val locationService: LocationProvider = locationService

    override val platformFeatures: MediaService = platformFeatures

    override val appUpdater: MediaSession = appUpdater

    override val appBilling: AppBilling = appBilling
}
