/*
 * Declares the root application component that hosts will render. It publishes a `Model` value and
 * a child stack of `Screen` entries, and offers one request method per top-level destination.
 * Hosts hand it `Dependencies` through `create`, and `modelMapper` fills `Model` from
 * `AppStore.State`.
 */
package alredor.shared.app

import app.compass.CompassComponent
import app.event.HomeView
import app.broadcast.ComponentLifecycle
import app.broadcast.DeepLinkHandler
import app.broadcast.ScopeProvider
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.shared.DeepLink
import alredor.shared.app.menu.MenuRootComponent
import alredor.shared.app.prayerchecker.PrayerCheckerComponent
import alredor.shared.app.prayertimes.PrayerRootComponent
import alredor.shared.app.quran.QuranRootComponent
import alredor.shared.model.Profile
import app.post.PostView
import app.post.PostView2
import app.premium.PremiumComponent
import app.premium.PurchaseComponent
import app.settings.Theme

/**
 * Inherits the members of the three broadcast interfaces, so one root object also provides the
 * scope, the lifecycle and the deep-link handling.
 */
interface AppComponent : ScopeProvider, ComponentLifecycle, DeepLinkHandler {

    val model: Value<Model>

    /**
     * The configuration type is star-projected, so callers can read the active `Screen` but cannot
     * build stack configurations themselves.
     */
    val childStack: Value<ChildStack<*, Screen>>

    fun showQuranBook()

    fun showDashboard()

    fun showPrayerTimes()

    fun showMenu()

    fun showQiblaCompass()

    /**
     * Values fixed when the component is created; `create` passes this object unchanged into
     * `AppComponentImpl`.
     */
    interface Dependencies {

        val uiScale: Float

        val appTheme: Theme

        val deepLink: DeepLink

        val isPremiumAvailable: Boolean

        val adSettings: AdLoadSettings
    }

    /**
     * Each case wraps the child component it shows, and the interface is sealed, so a `when` over
     * `Screen` in a renderer can cover every case without an else branch.
     */
    sealed interface Screen {
        data class DashboardScreen(val component: HomeView) : Screen
        data class PrayerTimesScreen(val component: PrayerRootComponent) : Screen
        data class PrayerCheckerScreen(val component: PrayerCheckerComponent) : Screen
        data class QiblaCompassScreen(val component: CompassComponent) : Screen
        data class QuranRootScreen(val component: QuranRootComponent) : Screen
        data class MenuScreen(val component: MenuRootComponent) : Screen
        data class ViewPostScreen(val component: PostView) : Screen
        data class ViewUserPostScreen(val component: PostView2) : Screen
        data class ProVersionSubscription(val component: PremiumComponent) : Screen
        data class ViewCartScreen(val component: PurchaseComponent) : Screen
    }

    /**
     * Has the same nine fields as `AppStore.State`, but `newsShown` has no default here, so the
     * mapper must always supply it.
     */
    data class Model(
        val user: Profile,
        val appTheme: Theme,
        val language: Language,
        val uiScale: Float,
        val expandMenu: Boolean,
        val isCompassAvailable: Boolean,
        val adSettings: AdLoadSettings,
        val isPremiumAvailable: Boolean,
        val newsShown: Boolean
    )
}
