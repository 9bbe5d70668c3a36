/*
 * Drives the app's top-level navigation from what its children report. childStack asks createChild
 * for a child for each Configuration and gives that child its own dependency scope. Each child
 * reports back through a callback: splash events, the language choice, the auth state or the end
 * of onboarding. The callback then replaces or pushes configurations on the one StackNavigation.
 * Deep links from the shared slot are passed to the active child, filtered by screen type, and all
 * configurations are serializable so the stack can be saved and restored.
 */
package alredor.shared

import alredor.api.main.IpGeoLocation
import alredor.core.AdLoadSettings
import alredor.shared.RootComponent.RootChild
import alredor.shared.app.AppComponent
import alredor.shared.app.create
import alredor.shared.app.onboarding.OnBoardingComponent
import alredor.shared.app.onboarding.createOnBoarding
import alredor.shared.model.Profile
import alredor.shared.setup.LoginRootComponent
import app.broadcast.DeepLinks
import app.broadcast.DependencyScope
import app.broadcast.ErrorHandler
import app.broadcast.createScope
import app.broadcast.withProfile
import app.settings.Theme
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.router.stack.replaceAll
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.subscribe
import com.badoo.reaktive.base.Consumer
import kotlinx.serialization.Serializable

/**
 * The top-level stack: splash, then language and login when no user is stored, onboarding after a
 * new sign-up, and the app itself. Each step replaces the one before it, except login, which is
 * pushed over the language screen so back returns to it.
 */
internal class RootComponentImpl(
    componentContext: ComponentContext,
    private val dependencies: RootComponent.RootDependencies,
) : RootComponent, ComponentContext by componentContext {

    /**
     * The single source of stack changes; the error handler, the child callbacks and the
     * onboarding output all drive it.
     */
    private val navigation = StackNavigation<Configuration>()

    /**
     * An unauthorized response anywhere restarts the sign-in flow, which begins at the language
     * screen as on a first launch.
     */
    override val errorHandler: ErrorHandler = ErrorHandler(
        goToLoginPage = { navigation.replaceAll(Configuration.Language) },
    )

    // MainActivity passes its deep link slot here; it only ever holds DeepLink values.
    @Suppress("UNCHECKED_CAST")
    private val deepLink = dependencies.stateValue as Value<DeepLink>

    /**
     * The stack starts at Splash. The key names this stack in the saved state, and the
     * Configuration serializer lets a restored stack rebuild each child from its configuration
     * alone. Every move except the language push uses replaceAll, so the stack holds two entries,
     * and back can pop one, only while login sits over language.
     */
    private val stack: Value<ChildStack<Configuration, RootChild>> = childStack(
        source = navigation,
        serializer = Configuration.serializer(),
        initialStack = { listOf(Configuration.Splash) },
        key = "RootRouter",
        handleBackButton = true,
        childFactory = { configuration, childContext -> createChild(configuration, scopeOf(childContext)) },
    )

    /**
     * The star projection keeps the private Configuration type hidden from callers.
     */
    override fun getScope(): Value<ChildStack<*, RootChild>> = stack

    init {
        // A new link reaches whichever screen is open; a link that arrives before its screen
        // exists is read from the slot when that screen is created.
        deepLink.subscribe(lifecycle) { onDeepLink(it) }
    }

    /**
     * Routing depends only on the active child. The app screen gets the link when
     * DeepLinks.asWorkingLink returns non-null, the login screen gets only an AuthLink, and
     * splash, language and onboarding drop it. A dropped link is not queued, but it stays in the
     * slot for the login or app child to read when it is built.
     */
    override fun onDeepLink(deepLink: DeepLink) {
        when (val child = stack.value.active.instance) {
            is RootChild.AppScreen ->
                DeepLinks.asWorkingLink(deepLink)?.let { child.component.onDeepLink(it) }

            is RootChild.LoginRootScreen ->
                if (deepLink is DeepLink.AuthLink) child.component.onDeepLink(deepLink)

            else -> Unit
        }
    }

    /**
     * Each child gets a scope tied to its own child context. The scope is built from the root's
     * shared dependencies and the one errorHandler declared above.
     */
    private fun scopeOf(childContext: ComponentContext): DependencyScope =
        childContext.createScope(
            storeFactory = dependencies.storeFactory,
            preferences = dependencies.preferences,
            database = dependencies.database,
            apiClient = dependencies.apiClient,
            errorHandler = errorHandler,
            phoneDelegate = dependencies.phoneDelegate,
            locationProvider = dependencies.navigation,
            mediaService = dependencies.mediaService,
            mediaSession = dependencies.mediaSession,
            billing = dependencies.billing,
        )

    /**
     * childStack calls this whenever a configuration needs a child, including on restore. Anything
     * a child needs beyond the scope must come from its configuration or from the deep link slot.
     */
    private fun createChild(configuration: Configuration, scope: DependencyScope): RootChild =
        when (configuration) {
            Configuration.Splash -> RootChild.SplashScreen(
                createSplashComponent(scope, object : UserStateContract.Dependencies {
                    // Splash events come back through onSplashEvent.
                    override val output: (UserStateContract.UserEvent) -> Unit = ::onSplashEvent
                })
            )

            Configuration.Language -> RootChild.LanguageScreen(
                createComponent(scope, object : LanguageContract.StateHolder {
                    // The picked language and location come back through onLanguageState.
                    override val output: (LanguageContract.State) -> Unit = ::onLanguageState
                })
            )

            is Configuration.Login -> RootChild.LoginRootScreen(
                LoginRootComponent(scope, object : LoginRootComponent.LoginRootDependencies {
                    override val rootOutput = object : Consumer<LoginRootComponent.AuthState> {
                        // Auth results come back through onAuthState.
                        override fun onNext(value: LoginRootComponent.AuthState) = onAuthState(value)
                    }
                    // Language and location come from the configuration, so a restored login
                    // screen keeps the choice made earlier.
                    override val language = configuration.language
                    override val location = configuration.location
                }).also { login ->
                    (deepLink.value as? DeepLink.AuthLink)?.let { login.onDeepLink(it) }
                }
            )

            is Configuration.OnBoarding -> RootChild.AppSetupScreen(
                createOnBoarding(scope.withProfile(configuration.user), object : OnBoardingComponent.OnBoardingDependencies {
                    // The scope and the onboarding dependencies both carry the profile from the
                    // configuration.
                    override val profile = configuration.user
                    override val output = object : Consumer<OnBoardingComponent.OnBoardingOutput> {
                        // Every onboarding output leads to the same move, whatever its value.
                        override fun onNext(value: OnBoardingComponent.OnBoardingOutput) {
                            // Back through the splash, which loads the user saved by the setup.
                            navigation.replaceAll(Configuration.Splash)
                        }
                    }
                })
            )

            is Configuration.App -> RootChild.AppScreen(
                create(scope.withProfile(configuration.user), object : AppComponent.Dependencies {
                    override val uiScale = configuration.uiScale
                    override val appTheme = configuration.theme
                    // The slot is read once, when the app child is built; links that arrive later
                    // reach the app through onDeepLink.
                    override val deepLink = this@RootComponentImpl.deepLink.value
                    override val isPremiumAvailable = configuration.isPremiumAvailable
                    override val adSettings = configuration.adSettings
                })
            )
        }

    private fun onSplashEvent(event: UserStateContract.UserEvent) {
        // A loaded user builds the full App configuration from the event, with its adProportion
        // stored as adSettings. When no user is found, sign-in starts at the language screen.
        when (event) {
            is UserStateContract.UserEvent.OnUserLoaded -> navigation.replaceAll(
                Configuration.App(
                    user = event.user,
                    theme = event.theme,
                    uiScale = event.uiScale,
                    adSettings = event.adProportion,
                    isPremiumAvailable = event.isPremiumContentAvailable,
                )
            )

            UserStateContract.UserEvent.OnUserNotFound -> navigation.replaceAll(Configuration.Language)
        }
    }

    private fun onLanguageState(state: LanguageContract.State) {
        // This is the only push in this component; the chosen language and the possibly null
        // location are carried in the Login configuration.
        when (state) {
            is LanguageContract.State.LanguageSelectedState ->
                navigation.push(Configuration.Login(state.language, state.location))
        }
    }

    /**
     * A signed-in account goes straight to the app; a new session first runs the setup.
     */
    private fun onAuthState(state: LoginRootComponent.AuthState) {
        // Unlike the splash path, premium availability is read from the user itself rather than
        // from a separate field of the event.
        when (state) {
            is LoginRootComponent.AuthState.LoggedIn -> navigation.replaceAll(
                Configuration.App(
                    user = state.user,
                    theme = state.theme,
                    uiScale = state.uiScale,
                    adSettings = state.adProportion,
                    isPremiumAvailable = state.user.isPremiumAvailable,
                )
            )

            is LoginRootComponent.AuthState.Session -> navigation.replaceAll(Configuration.OnBoarding(state.user))
        }
    }

    /**
     * These are the screen states the root can hold. They are all serializable, so every property,
     * including Profile and AdLoadSettings, must be serializable too.
     */
    @Serializable
    private sealed interface Configuration {
        @Serializable
        data object Splash : Configuration

        @Serializable
        data object Language : Configuration

        @Serializable
        data class Login(val language: alredor.core.Language, val location: IpGeoLocation?) : Configuration

        @Serializable
        data class OnBoarding(val user: Profile) : Configuration

        /**
         * Holds everything the app child needs besides the scope and the deep link, so a restored
         * App entry rebuilds the app screen without going through splash.
         */
        @Serializable
        data class App(
            val user: Profile,
            val theme: Theme,
            val uiScale: Float,
            val adSettings: AdLoadSettings,
            val isPremiumAvailable: Boolean,
        ) : Configuration
    }
}
