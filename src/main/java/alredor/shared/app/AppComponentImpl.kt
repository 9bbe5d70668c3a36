/*
 * Hosts the app's root screen stack and its app-wide settings state. A Decompose child stack,
 * driven by one StackNavigation, turns each serializable Configuration into a Screen with its own
 * child component. The starting stack comes from the launch deep link, and later deep links and
 * the show methods push onto or replace that stack. Alongside it, an MVIKotlin store starts once
 * from a single bootstrap action. The executor then watches preferences, the database and the
 * user, and the reducer folds its messages into the state that backs the model.
 */
package alredor.shared.app

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.active
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import app.settings.Theme
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext
import app.event.HomeView
import app.event.createComponent as createDashboardComponent
import app.event.DashboardComponent
import com.badoo.reaktive.base.Consumer
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlinx.serialization.Serializable
import app.mapping.localDateToSerializable
import app.shared.MediaService
import alredor.core.Language
import alredor.core.ObjectId
import alredor.shared.DeepLink
import alredor.shared.QiblaParam
import alredor.shared.QuranParam
import alredor.shared.TimesParam
import alredor.shared.app.menu.AppMenuParam
import alredor.shared.app.menu.MenuDeepLink
import alredor.shared.app.menu.MenuRootComponent
import alredor.shared.app.prayerchecker.InitType
import alredor.shared.app.prayerchecker.createCheckerRoot
import alredor.shared.app.prayertimes.PrayerRootComponentFactory
import alredor.shared.app.quran.QuranComponentFactory
import alredor.shared.model.Profile
import alredor.shared.model.SerializableLocaleDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.post.PostComponent
import alredor.shared.app.post.UserPostComponent
import alredor.shared.app.post.createUserPostComponent
import app.post.createComponent as createPostComponent
import app.compass.CompassComponent
import app.compass.create as createQiblaComponent
import app.premium.PurchaseComponent
import app.premium.PremiumComponent
import app.premium.create as createCartComponent
import app.premium.create as createPremiumComponent
import app.core.support.toStateSource
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import app.db.observeFirstRecord
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import app.prefs.appTextZoomFlow
import app.prefs.isNewsOpenedFromMainMenu
import app.prefs.observeTheme
import app.prefs.observeLanguage
import app.prefs.observeUser
import app.shared.checkPromptEligibility
import shared.NotificationRepository

/**
 * Implements AppComponentContext and AppComponent.Dependencies by delegation, so unqualified names
 * below such as deepLink, storeFactory, preferences, database, mediaService, appTheme, uiScale,
 * adSettings, isPremiumAvailable and modelMapper resolve through the two constructor objects.
 */
internal class AppComponentImpl(
    componentContext: AppComponentContext, dependencies: AppComponent.Dependencies
) : AppComponent, KoinComponent, AppComponentContext by componentContext,
    AppComponent.Dependencies by dependencies {

    // The context profile with the premium flag taken from the dependencies.
    override val profile: Profile = componentContext.profile.copy(isPremiumAvailable = isPremiumAvailable)

    // Schedules the notification, widget and sync jobs that run at app start.
    private val navigator: NotificationRepository by inject()

    /**
     * This is the only source of stack commands. Every push, pop and navigate below, including the
     * back callbacks handed to child screens, goes through it, and getRouterState exposes it to
     * the dashboard.
     */
    private val navigation = StackNavigation<Configuration>()

    /**
     * Decompose saves the stack under the key "AppRouter" using Configuration.serializer() and
     * restores it when saved state exists. initialStack is consulted only when nothing was saved.
     * With handleBackButton set, the back button pops the top entry while more than one remains.
     */
    private val appRouter: Value<ChildStack<Configuration, AppComponent.Screen>> = childStack(
        source = navigation,
        serializer = Configuration.serializer(),
        initialStack = { deepLinkConfigurations() },
        key = "AppRouter",
        handleBackButton = true,
        // Children get an app context built on top of the one created by the stack.
        childFactory = { configuration, childContext ->
            routeDeepLinkOf(configuration, withProfileFrom(wrapContext(childContext)))
        },
    )

    /**
     * getStore keeps the store in the instance keeper, so the store and its running coroutines
     * survive a configuration change rather than being rebuilt. The store takes no intents and
     * publishes no labels; only the bootstrap action drives it.
     */
    private val store: AppStore = instanceKeeper.getStore {
        object : AppStore, Store<Nothing, AppStore.State, Nothing> by storeFactory.create(
            name = "AppStore",
            initialState = AppStore.State(
                user = profile,
                appTheme = appTheme,
                language = profile.language,
                uiScale = uiScale,
                expandMenu = false,
                isCompassAvailable = mediaService.isCompassAvailable,
                adSettings = adSettings,
                isPremiumAvailable = isPremiumAvailable,
            ),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { ActionHandler() },
            reducer = ReducerImpl,
        ) {}
    }

    /**
     * The model is recomputed through modelMapper on every new store state.
     */
    override val model: Value<AppComponent.Model> = store.toStateSource().map(modelMapper)

    /**
     * Both this property and getScope hand out the same stack value.
     */
    override val childStack: Value<ChildStack<*, AppComponent.Screen>> = appRouter

    override fun getScope(): Value<ChildStack<*, AppComponent.Screen>> = appRouter

    /** The app stack's navigation, which the dashboard's cards push their screens onto. */
    fun getRouterState(): StackNavigation<Configuration> = navigation

    /**
     * Appends to whatever stack is current. For example, [Dashboard] becomes [Dashboard,
     * PrayerTimes(false)].
     */
    private fun pushConfiguration(configuration: Configuration) {
        navigation.navigate { stack -> stack + configuration }
    }

    /**
     * Builds the stack used on a fresh start. Every recognised link puts Dashboard underneath its
     * target, so back leads to the dashboard. For example, DeepLink.Times with TimesSettings
     * params gives [Dashboard, PrayerTimes(true)], and any other params give PrayerTimes(false).
     */
    private fun deepLinkConfigurations(): List<Configuration> {
        return when (val deepLink = deepLink) {
            is DeepLink.CheckerDayLink -> listOf(
                Configuration.Dashboard,
                Configuration.PrayerChecker(
                    localDateToSerializable(Clock.System.todayIn(TimeZone.currentSystemDefault()))
                )
            )
            is DeepLink.OpenPost -> listOf(
                Configuration.Dashboard, Configuration.ViewPost(
                    id = deepLink.postId,
                    isQuestion = false
                )
            )
            is DeepLink.OpenCart -> listOf(
                Configuration.Dashboard, Configuration.ViewCart(deepLink.cartId)
            )
            is DeepLink.PremiumGift -> listOf(
                Configuration.Dashboard, Configuration.PremiumSubscription(deepLink.token)
            )
            is DeepLink.PremiumLink -> listOf(
                Configuration.Dashboard, Configuration.PremiumSubscription(null)
            )
            is DeepLink.AppMenuLink -> listOf(
                Configuration.Dashboard, Configuration.AppMenu(MenuDeepLink(deepLink))
            )
            is DeepLink.Times -> listOf(
                Configuration.Dashboard, Configuration.PrayerTimes(deepLink.params is TimesParam.TimesSettings)
            )
            is DeepLink.Quran -> listOf(
                Configuration.Dashboard, Configuration.QuranBook(deepLink.params is QuranParam.Settings)
            )
            is DeepLink.Qibla -> listOf(
                Configuration.Dashboard, Configuration.QiblaCompass(deepLink.params is QiblaParam.Settings)
            )
            else -> listOf(Configuration.Dashboard)
        }
    }

    /**
     * Called by the child stack for each configuration that needs a component. The when is
     * exhaustive over the sealed Configuration, so a new configuration type will not compile until
     * it gets a branch here.
     */
    private fun routeDeepLinkOf(
        configuration: Configuration, componentContext: AppComponentContext
    ): AppComponent.Screen {
        // Screens that receive a trailing lambda use it as their close action, which pops them off
        // this stack.
        return when (configuration) {
            is Configuration.ViewCart -> AppComponent.Screen.ViewCartScreen(
                createCartComponent(
                    componentContext,
                    TitleParamImpl(configuration.id.id)
                ) { navigation.pop() },
            )
            is Configuration.PrayerChecker -> AppComponent.Screen.PrayerCheckerScreen(
                createCheckerRoot(
                    componentContext,
                    InitType.ForDate(configuration.date)
                ) { navigation.pop() }
            )
            is Configuration.PrayerTimes -> AppComponent.Screen.PrayerTimesScreen(
                PrayerRootComponentFactory.create(
                    componentContext,
                    PrayerTimesFlagImpl(configuration.openSettings)
                )
            )
            is Configuration.QuranBook -> AppComponent.Screen.QuranRootScreen(
                QuranComponentFactory.create(
                    componentContext,
                    QuranFlagImpl(configuration.openSettings)
                )
            )
            is Configuration.QiblaCompass -> AppComponent.Screen.QiblaCompassScreen(
                createQiblaComponent(
                    componentContext,
                    object : CompassComponent.Dependencies {}
                )
            )

            // Dashboard is a data object, so it is matched by equality rather than by type.
            Configuration.Dashboard -> AppComponent.Screen.DashboardScreen(
                createComponent(componentContext)
            )
            is Configuration.AppMenu -> AppComponent.Screen.MenuScreen(
                createAppMenu(componentContext, configuration.param)
            )
            is Configuration.PremiumSubscription -> AppComponent.Screen.ProVersionSubscription(
                createPremiumComponent(
                    componentContext,
                    object : PremiumComponent.Dependencies {
                        // This is null for a plain premium link and the token for a gift link.
                        override val link: String? = configuration.giftToken
                    }
                ) { navigation.pop() }
            )
            is Configuration.ViewPost -> AppComponent.Screen.ViewPostScreen(
                createPostComponent(
                    componentContext,
                    object : PostComponent.Dependencies {
                        // Values are copied from the configuration, so a restored stack rebuilds
                        // the same post screen.
                        override val postId: ObjectId = configuration.id
                        override val isQuestion: Boolean = configuration.isQuestion

                        // Pushes onto the same root stack, so moving between posts and user posts
                        // keeps adding entries that back pops one at a time.
                        override fun openUserPost(id: ObjectId) {
                            navigation.push(Configuration.ViewUserPost(id))
                        }
                    }
                ) { navigation.pop() },
            )
            is Configuration.ViewUserPost -> AppComponent.Screen.ViewUserPostScreen(
                createUserPostComponent(
                    componentContext,
                    object : UserPostComponent.Dependencies {
                        override val postId: ObjectId = configuration.id

                        // Pushes a ViewPost carrying the caller's isQuestion flag.
                        override fun openPost(id: ObjectId, isQuestion: Boolean) {
                            navigation.push(Configuration.ViewPost(id, isQuestion))
                        }
                    }
                ) { navigation.pop() },
            )
        }
    }

    /**
     * The menu receives the configuration's param wrapped in an AppMenuParamHolder. Its close
     * action pops the menu entry.
     */
    private fun createAppMenu(
        current: AppComponentContext, param: AppMenuParam
    ) = MenuRootComponent(
        current,
        AppMenuParamHolder(param)
    ) { navigation.pop() }

    /**
     * The dashboard reports its events to a NavigationIntentHandler that receives this component,
     * so its card actions can reach this component's navigation.
     */
    private fun createComponent(
        componentContext: AppComponentContext
    ): HomeView = createDashboardComponent(
        componentContext,
        object : DashboardComponent.Dependencies {
            override val events: Consumer<HomeView.HomeEvent> = NavigationIntentHandler(this@AppComponentImpl)
        }
    )

    /**
     * Configurations are the saved form of the stack. Each field must be serializable, and
     * renaming or reshaping a type changes what a restored stack can decode. Data classes compare
     * by value.
     */
    @Serializable
    sealed interface Configuration {

        @Serializable
        data class ViewUserPost(
            val id: ObjectId
        ) : Configuration

        @Serializable
        data class ViewPost(
            val id: ObjectId,
            val isQuestion: Boolean,
        ) : Configuration

        @Serializable
        data object Dashboard : Configuration

        @Serializable
        data class AppMenu(
            val param: AppMenuParam
        ) : Configuration

        // The default of null lets the plain premium entry omit a token.
        @Serializable
        data class PremiumSubscription(
            val giftToken: String? = null
        ) : Configuration

        @Serializable
        data class ViewCart(
            val id: ObjectId
        ) : Configuration

        // The date is stored in serializable form, so a restored checker reopens on the day it was
        // created rather than on the current day.
        @Serializable
        data class PrayerChecker(
            val date: SerializableLocaleDate
        ) : Configuration

        @Serializable
        data class PrayerTimes(
            val openSettings: Boolean = false,
        ) : Configuration

        @Serializable
        data class QuranBook(
            val openSettings: Boolean = false,
        ) : Configuration

        @Serializable
        data class QiblaCompass(
            val openSettings: Boolean = false,
        ) : Configuration

    }

    /**
     * An inner class, so it reads the outer profile, navigator, mediaService, preferences and
     * database. SimpleBootstrapper(Unit) delivers a single action, so executeAction runs once per
     * store.
     */
    private inner class ActionHandler :
        CoroutineExecutor<Nothing, Unit, AppStore.State, Message, Nothing>() {

        override fun executeAction(action: Unit) {
            // The separate launches let initialize and restoreSession run concurrently, and
            // neither waits for the other.
            scope.launch { mediaService.initialize() }
            scope.launch { mediaService.restoreSession() }

            // These three calls run one after another in this coroutine, so the clock widgets refresh only
            // after scheduling returns, while the other launches run independently.
            scope.launch {
                navigator.scheduleNotificationsAndUpdateWidgets()
                navigator.refreshClockWidget()
                navigator.scheduleSync()
            }

            scope.launch {
                // Artwork is fetched only when the profile has a country code. Otherwise this
                // coroutine ends at once.
                profile.countryCode?.let { mediaService.fetchArtwork(it) }
            }

            scope.launch {
                // distinctUntilChanged drops repeated themes, so the reducer sees only real
                // changes. collectLatest abandons a pending dispatch when a newer value arrives.
                preferences.store().observeTheme().distinctUntilChanged().collectLatest { theme ->
                    dispatch(Message.OnAppThemeChanged(theme))
                }
            }

            scope.launch {
                preferences.store().observeLanguage().distinctUntilChanged().collectLatest { language ->
                    dispatch(Message.OnLanguageChanged(language))
                }
            }

            scope.launch {
                preferences.store().appTextZoomFlow.distinctUntilChanged().collectLatest { scale ->
                    dispatch(Message.OnTextZoomChanged(scale))
                }
            }

            scope.launch {
                // Each new emission of the first subscription record re-checks eligibility. After
                // the first OnNewlySubscribed the reducer sets isPremiumAvailable, so later
                // emissions fall through. The widgets are refreshed after the state already
                // reports premium.
                database.subscriptionQueries.observeFirstRecord().collectLatest {
                    // Nothing is dispatched while the state is already premium.
                    if (checkPromptEligibility(preferences, database) && !state().isPremiumAvailable) {
                        dispatch(Message.OnNewlySubscribed)
                        mediaService.updateWidgets()
                    }
                }
            }

            scope.launch {
                // Gifted premium is detected from the stored user. A null user is ignored, and no
                // distinctUntilChanged is needed because the premium guard stops repeats.
                preferences.store().observeUser().collectLatest { user ->
                    if (user != null && user.isPremiumGifted && !state().isPremiumAvailable) {
                        dispatch(Message.OnNewlySubscribed)
                        mediaService.updateWidgets()
                    }
                }
            }

            scope.launch {
                // The news flag is read once, 2000 ms after start. If the store's scope is
                // cancelled first, no OnNewsShown is ever dispatched.
                delay(2_000)
                dispatch(Message.OnNewsShown(preferences.store().isNewsOpenedFromMainMenu()))
            }
        }
    }

    /**
     * A pure state transform. Both premium and language are written into the nested user and the
     * top-level field together, which keeps the two copies equal.
     */
    private object ReducerImpl : Reducer<AppStore.State, Message> {
        override fun AppStore.State.reduce(
            msg: Message
        ): AppStore.State {
            return when (msg) {
                is Message.OnNewlySubscribed -> copy(
                    user = user.copy(isPremiumAvailable = true),
                    isPremiumAvailable = true,
                )

                is Message.OnNewsShown -> copy(newsShown = msg.newsShown)

                is Message.OnAppThemeChanged -> copy(appTheme = msg.theme)

                is Message.OnLanguageChanged -> copy(
                    user = user.copy(
                        language = msg.language
                    ),
                    language = msg.language
                )

                is Message.OnTextZoomChanged -> copy(uiScale = msg.uiScale)
            }
        }
    }

    // Only working links are expected here; any other link fails the cast.
    override fun onDeepLink(
        deepLink: DeepLink
    ) = onDeepLink(deepLink as DeepLink.WorkingLink)

    /**
     * Unlike deepLinkConfigurations, links arriving at runtime push on top of the current stack
     * rather than rebuilding it. For example, a Quran link while [Dashboard, PrayerTimes(false)]
     * is shown gives [Dashboard, PrayerTimes(false), QuranBook(...)].
     */
    fun onDeepLink(
        deepLink: DeepLink.WorkingLink
    ) {
        // Branches are tried in order, so a link that is a DashboardLink is handled entirely in
        // the first branch and never reaches the AppMenuLink branch below.
        when (deepLink) {
            is DeepLink.DashboardLink -> {
                when (deepLink) {
                    is DeepLink.CheckerDayLink -> {
                        // The date is taken at the moment the link is handled, in the device's
                        // default time zone. A link handled just after midnight opens the new day.
                        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
                        navigation.push(
                            Configuration.PrayerChecker(localDateToSerializable(today))
                        )
                    }
                    is DeepLink.OpenPost -> {
                        navigation.push(
                            Configuration.ViewPost(
                                id = deepLink.postId,
                                isQuestion = false
                            )
                        )
                    }
                    is DeepLink.OpenCart -> {
                        navigation.push(
                            Configuration.ViewCart(deepLink.cartId)
                        )
                    }
                    is DeepLink.PremiumGift -> {
                        navigation.push(
                            Configuration.PremiumSubscription(deepLink.token)
                        )
                    }
                    is DeepLink.PremiumLink -> {
                        navigation.push(
                            Configuration.PremiumSubscription(null)
                        )
                    }

                    is DeepLink.AppMenuLink -> {
                        listOf(
                            Configuration.Dashboard,
                            Configuration.AppMenu(MenuDeepLink(deepLink))
                        )
                    }
                    is DeepLink.Times -> {
                        navigation.push(
                            Configuration.PrayerTimes(deepLink.params is TimesParam.TimesSettings)
                        )
                    }
                    is DeepLink.Quran -> {
                        navigation.push(
                            Configuration.QuranBook(deepLink.params is QuranParam.Settings)
                        )
                    }
                    is DeepLink.Qibla -> {
                        navigation.push(
                            Configuration.QiblaCompass(deepLink.params is QiblaParam.Settings)
                        )
                    }
                    else -> Unit
                }
            }

            is DeepLink.AppMenuLink -> {
                // An already open menu handles the link itself.
                when (val screen = appRouter.value.active.instance) {
                    is AppComponent.Screen.MenuScreen -> {
                        val component = screen.component
                        component.onDeepLink(deepLink)
                    }
                    else -> {
                        navigation.push(
                            Configuration.AppMenu(MenuDeepLink(deepLink))
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Opens prayer times on its main view, without the settings flag.
     */
    override fun showPrayerTimes() =
        pushConfiguration(Configuration.PrayerTimes(false))

    /**
     * Replaces the whole stack. For example, [Dashboard, ViewPost, ViewUserPost] becomes
     * [Dashboard], and the removed children are destroyed.
     */
    override fun showDashboard() =
        navigation.navigate { listOf(Configuration.Dashboard) }

    override fun showQuranBook() =
        pushConfiguration(Configuration.QuranBook(false))

    override fun showQiblaCompass() =
        pushConfiguration(Configuration.QiblaCompass(false))

    /**
     * Opens the menu with AppMenuParam.None, meaning no deep link is passed to it.
     */
    override fun showMenu() =
        pushConfiguration(Configuration.AppMenu(AppMenuParam.None))

    /**
     * Private messages that flow only from ActionHandler's dispatch calls into ReducerImpl. The
     * reducer's when covers every message type.
     */
    private sealed interface Message {
        data object OnNewlySubscribed : Message
        data class OnLanguageChanged(val language: Language) : Message
        data class OnTextZoomChanged(val uiScale: Float) : Message
        data class OnAppThemeChanged(val theme: Theme) : Message
        data class OnNewsShown(val newsShown: Boolean) : Message
    }
}
