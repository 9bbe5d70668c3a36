/*
 * Declares the root component's public surface: it provides scopes, handles deep links, exposes an
 * error handler, names the screens it can show as a sealed child type, and lists the services
 * needed to build it.
 */
package alredor.shared

import app.auth2.PhoneDelegate
import app.broadcast.DeepLinkHandler
import app.broadcast.ErrorHandler
import app.broadcast.LocationProvider
import app.broadcast.ScopeProvider
import app.db.AppDatabase
import app.measure.ApiClient
import app.prefs.Preferences
import app.shared.MediaService
import app.shared.MediaSession
import billing3.BillingGateway
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.store.StoreFactory
import alredor.shared.app.AppComponent
import alredor.shared.app.onboarding.OnBoardingComponent
import alredor.shared.setup.LoginRootComponent

interface RootComponent : ScopeProvider, DeepLinkHandler {
    val errorHandler: ErrorHandler

    /**
     * Each child wraps the component for one top-level screen; because the type is sealed, a when
     * over it must cover all five.
     */
    sealed interface RootChild {
        data class LoginRootScreen(val component: LoginRootComponent) : RootChild
        data class LanguageScreen(val component: LanguageContract) : RootChild
        data class SplashScreen(val component: UserStateContract) : RootChild

        data class AppSetupScreen(val component: OnBoardingComponent) : RootChild
        data class AppScreen(val component: AppComponent) : RootChild
    }

    /**
     * Passed to createComponent in RootComponentFactory and handed on unchanged to
     * RootComponentImpl.
     */
    interface RootDependencies {
        val database: AppDatabase
        val apiClient: ApiClient
        val navigation: LocationProvider
        val preferences: Preferences
        val phoneDelegate: PhoneDelegate
        val billing: BillingGateway
        val mediaSession: MediaSession
        val mediaService: MediaService
        val storeFactory: StoreFactory
        val stateValue: Value<*>
    }
}
