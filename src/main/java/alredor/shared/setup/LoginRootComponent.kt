/*
 * Declares the login flow's root: a Decompose stack of child screens for country selection, login
 * and phone verification, plus the AuthState outcomes the flow can report. Its dependencies supply
 * the starting language, an optional IP location and a consumer that accepts AuthState values.
 */
package alredor.shared.setup

import app.broadcast.DeepLinkHandler
import app.broadcast.ScopeProvider
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import alredor.api.main.IpGeoLocation
import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.shared.model.Profile
import app.settings.Theme
import com.badoo.reaktive.base.Consumer

interface LoginRootComponent : ScopeProvider, DeepLinkHandler {
    val language: Language

    /**
     * The star projection hides the configuration type, so users of this stack can only work with
     * the ChildScreen instances.
     */
    val childStack: Value<ChildStack<*, ChildScreen>>

    sealed interface AuthState {

        abstract class Session : AuthState {
            abstract val user: Profile

            abstract val language: String
        }

        data class LoggedIn(
            val user: Profile,
            val language: Language,
            val theme: Theme,
            val uiScale: Float,
            val adProportion: AdLoadSettings,
        ) : AuthState
    }

    sealed interface ChildScreen {
        data class CountrySelectionScreen(val component: CountrySelectionComponent) : ChildScreen

        data class LoginScreen(val component: SetupView) : ChildScreen

        data class PhoneVerificationScreen(val component: SetupComponent) : ChildScreen
    }

    interface LoginRootDependencies {
        val rootOutput: Consumer<AuthState>

        val language: Language

        /**
         * Nullable, so the flow has to be able to start without a known location.
         */
        val location: IpGeoLocation?
    }
}
