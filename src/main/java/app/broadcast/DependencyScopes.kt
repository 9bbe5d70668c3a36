/*
 * Builds DependencyScope objects that pair a Decompose ComponentContext with a fixed set of app
 * services. Every ComponentContext member is forwarded by delegation, and only the service
 * properties are overridden. createScope assembles a new scope from separate services. wrapContext
 * keeps an existing scope's services but takes the context members from another context, such as a
 * child component's. Each service is stored in a property when the object is built, so both
 * helpers hold the references they had at creation.
 */
package app.broadcast

import app.auth2.PhoneDelegate
import app.db.AppDatabase
import app.measure.ApiClient
import app.prefs.Preferences
import app.shared.MediaService
import app.shared.MediaSession
import billing3.BillingGateway
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.store.StoreFactory

// Copies the dependencies of this scope once and takes the component context from [context].
fun DependencyScope.wrapContext(context: ComponentContext): DependencyScope =
    object : DependencyScope, ComponentContext by context {
        // Every value here is read from the outer scope when the wrapper is created. Lifecycle,
        // state and back handling come from [context] instead.
        override val storeFactory: StoreFactory = this@wrapContext.storeFactory

        override val preferences: Preferences = this@wrapContext.preferences

        override val database: AppDatabase = this@wrapContext.database

        override val apiClient: ApiClient = this@wrapContext.apiClient

        override val errorHandler: ErrorHandler = this@wrapContext.errorHandler

        override val phoneDelegate: PhoneDelegate = this@wrapContext.phoneDelegate

        override val locationProvider: LocationProvider = this@wrapContext.locationProvider

        override val mediaService: MediaService = this@wrapContext.mediaService

        override val mediaSession: MediaSession = this@wrapContext.mediaSession

        override val billing: BillingGateway = this@wrapContext.billing
    }

/**
 * Builds a scope whose context members delegate to the receiving context, and stores each argument
 * unchanged in the property of the same name.
 */
fun ComponentContext.createScope(
    storeFactory: StoreFactory,
    preferences: Preferences,
    database: AppDatabase,
    apiClient: ApiClient,
    errorHandler: ErrorHandler,
    phoneDelegate: PhoneDelegate,
    locationProvider: LocationProvider,
    mediaService: MediaService,
    mediaSession: MediaSession,
    billing: BillingGateway,
): DependencyScope = object : DependencyScope, ComponentContext by this@createScope {
    override val storeFactory: StoreFactory = storeFactory

    override val preferences: Preferences = preferences

    override val database: AppDatabase = database

    override val apiClient: ApiClient = apiClient

    override val errorHandler: ErrorHandler = errorHandler

    override val phoneDelegate: PhoneDelegate = phoneDelegate

    override val locationProvider: LocationProvider = locationProvider

    override val mediaService: MediaService = mediaService

    override val mediaSession: MediaSession = mediaSession

    override val billing: BillingGateway = billing
}
