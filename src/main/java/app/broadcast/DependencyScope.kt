package app.broadcast

import app.auth2.PhoneDelegate
import app.db.AppDatabase
import app.measure.ApiClient
import app.prefs.Preferences
import app.shared.MediaService
import app.shared.MediaSession
import billing3.BillingGateway
import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * A Decompose component context together with the app services every component reaches through
 * it; lifecycle, stateKeeper, instanceKeeper and backHandler come from the Decompose context.
 */
interface DependencyScope : com.arkivanov.decompose.ComponentContext {
    val storeFactory: StoreFactory

    val errorHandler: ErrorHandler

    val database: AppDatabase

    val preferences: Preferences

    val apiClient: ApiClient

    val locationProvider: LocationProvider

    val mediaService: MediaService

    val mediaSession: MediaSession

    val phoneDelegate: PhoneDelegate

    val billing: BillingGateway
}
