/*
 * Runs a multi-step onboarding flow as a Decompose child stack that starts at place setup and
 * moves forward as each child screen reports through its output consumer. Place selection leads to
 * prayer alerts, then to Quran setup. The offline cities screen sits on top of place setup and
 * returns the chosen city through a shared subject. Finishing or skipping Quran setup sends an
 * intent to a small MVIKotlin store. That store marks the stored user as set up and publishes a
 * label, which is mapped and forwarded to this component's output while it is created.
 */
package alredor.shared.app.onboarding

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.subject.publish.PublishSubject
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.wrapContext
import app.broadcast.withProfileFrom
import alredor.shared.app.onboarding.OnBoardingComponent.OnBoardingDependencies
import alredor.shared.model.Profile
import app.core.support.toStateSource
import app.prefs.getAppUser
import app.prefs.setAppUser

/**
 * Delegates both the app context and the onboarding dependencies, so members such as
 * instanceKeeper, storeFactory, preferences, output and getOutputMapper come from those two
 * objects rather than from this class.
 */
internal class OnBoardingComponentImpl(
    private val componentContext: AppComponentContext,
    private val dependencies: OnBoardingDependencies
) : OnBoardingComponent,
    AppComponentContext by componentContext,
    OnBoardingDependencies by dependencies {

    // The context and the dependencies carry the same profile; the context's is used.
    override val profile: Profile = componentContext.profile

    // Passes the city chosen on the offline cities screen to the place setup screen
    private val placeSetupInput = PublishSubject<PlaceSetupComponent.PlaceSetupEvent>()

    /**
     * Kept in the instance keeper, so the same store instance outlives configuration changes
     * instead of being rebuilt with each new component instance. Its state is always Unit and the
     * reducer ignores messages, so the store exists only to turn an intent into a label.
     */
    private val appStore: AppSetupStore = instanceKeeper.getStore {
        object : AppSetupStore,
            Store<AppSetupStore.AppSetupEvent, Unit, AppSetupStore.Label> by storeFactory.create(
                name = "AppSetupStore",
                initialState = Unit,
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = this@OnBoardingComponentImpl::AppSetupExecutor,
                reducer = { Unit },
            ) {}
    }

    private val storeStates = appStore.toStateSource()

    private val navigation = StackNavigation<Configuration>()

    /**
     * Place setup is the only initial entry, so it is always the bottom of the stack. The
     * serializer lets the stack be saved and restored. With handleBackButton set, a back press
     * pops the top child.
     */
    private val stack = childStack(
        source = navigation,
        serializer = Configuration.serializer(),
        initialStack = { listOf(Configuration.PlaceSetup) },
        key = "AppSetupRouter",
        handleBackButton = true,
    ) { configuration, componentContext ->
        // Each child gets an AppComponentContext built on its own ComponentContext
        createChild(configuration, withProfileFrom(wrapContext(componentContext)))
    }

    /**
     * Exposes the same stack object that getScope returns.
     */
    override val childStack: Value<ChildStack<*, OnBoardingComponent.ChildScreen>> = stack

    override fun getScope(): Value<ChildStack<*, OnBoardingComponent.ChildScreen>> = stack

    init {
        // Labels are forwarded only between the lifecycle's create and destroy events. Labels that
        // the mapper turns into null are dropped instead of reaching output.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            appStore.labels.mapNotNull(getOutputMapper()) bindTo output
        }
    }

    /**
     * The when is exhaustive over the sealed Configuration, so adding a configuration will not
     * compile until it has a branch here.
     */
    private fun createChild(
        configuration: Configuration,
        componentContext: AppComponentContext,
    ): OnBoardingComponent.ChildScreen = when (configuration) {

        is Configuration.NotificationSetup -> OnBoardingComponent.ChildScreen.NotificationSetupScreen(
            createNotificationSetupChild(componentContext)
        )
        is Configuration.OfflineCities -> OnBoardingComponent.ChildScreen.OfflineCitiesScreen(
            createOfflineCitiesChild(componentContext),
        )

        is Configuration.PlaceSetup -> OnBoardingComponent.ChildScreen.PlaceSetupScreen(
            createPlaceSetupChild(componentContext)
        )

        is Configuration.PrayerAlertSetup -> OnBoardingComponent.ChildScreen.PrayerAlertSetupScreen(
            createPrayerAlertChild(componentContext)
        )

        is Configuration.QuranSetup -> OnBoardingComponent.ChildScreen.QuranSetupScreen(
            createQuranSetupChild(componentContext)
        )
    }


    /**
     * Only OnNotificationsSetup advances the flow, by pushing prayer alert setup. Every other
     * output is ignored.
     */
    private fun createNotificationSetupChild(componentContext: AppComponentContext): OnboardingComponent {
        return OnboardingFactory.create(
            componentContext = componentContext,
            dependencies = object : OnboardingComponent.Dependencies {
                override val output = Consumer<OnboardingComponent.Output> {
                    if (it == OnboardingComponent.Output.OnNotificationsSetup) {
                        navigation.push(Configuration.PrayerAlertSetup)
                    }
                }
            },
        )
    }

    /**
     * On a city selection the screen is popped before the event is emitted. The PublishSubject
     * keeps no events, so the city reaches the place setup child only if it is still subscribed
     * when onNext runs.
     */
    private fun createOfflineCitiesChild(
        componentContext: AppComponentContext,
    ): OfflineCitiesView {
        return createOfflineCitiesComponent(
            componentContext = componentContext,
            dependencies = object : OfflineCitiesView.Dependencies {
                override val output = Consumer<OfflineCitiesView.Output> {
                    if (it is OfflineCitiesView.Output.OnCitySelected) {
                        navigation.pop()
                        placeSetupInput.onNext(PlaceSetupComponent.PlaceSetupEvent.OnSelectCity(it.city))
                    }
                }
            },
        ) {
            // The final lambda argument pops this screen without sending a city, so place setup
            // stays as it was.
            navigation.pop()
        }
    }

    /**
     * Shares the placeSetupInput subject as its input, which is how a city picked on the offline
     * cities screen reaches this child.
     */
    private fun createPlaceSetupChild(componentContext: AppComponentContext): PlaceSetupComponent {
        return createPlaceSetup(
            componentContext = componentContext,
            dependencies = object : PlaceSetupComponent.PlaceSetupDependencies {
                override val input = placeSetupInput
                override val output = Consumer<PlaceSetupComponent.PlaceSetupOutput> {
                    when (it) {
                        // Either output pushes a new screen on top of place setup. Place setup
                        // stays in the stack underneath, so back returns to it.
                        PlaceSetupComponent.PlaceSetupOutput.OnPlaceSelected -> navigation.push(Configuration.PrayerAlertSetup)
                        PlaceSetupComponent.PlaceSetupOutput.OnSelectOfflineCities -> navigation.push(Configuration.OfflineCities)
                        else -> Unit
                    }
                }
            },

        )
    }

    /**
     * Only OnPlayerAlertsSetup pushes Quran setup. Other outputs leave the stack unchanged.
     */
    private fun createPrayerAlertChild(componentContext: AppComponentContext): PlayerAlertsComponent {
        return createPlayerAlertsComponent(
            componentContext = componentContext,
            dependencies = object : PlayerAlertsComponent.PlayerAlertsDependencies {
                override val output = Consumer<PlayerAlertsComponent.PlayerAlertsOutput> {
                    if (it is PlayerAlertsComponent.PlayerAlertsOutput.OnPlayerAlertsSetup) {
                        navigation.push(Configuration.QuranSetup)
                    }
                }
            },
        )
    }

    private fun createQuranSetupChild(componentContext: AppComponentContext): OnboardingView {
        return createQuranSetupComponent(
            componentContext = componentContext,
            dependencies = object : OnboardingView.OnboardingDependencies {
                override val output = Consumer<OnboardingView.OnboardingEvent> {
                    // Completing and skipping Quran setup end the flow in the same way.
                    if (it == OnboardingView.OnboardingEvent.OnQuranSetupSkipped || it == OnboardingView.OnboardingEvent.OnQuranSetup) {
                        finishSetup()
                    }
                }
            },
        )
    }

    /**
     * The result is not returned here. It arrives later, if at all, as the store's SetupFinished
     * label.
     */
    private fun finishSetup() {
        appStore.accept(AppSetupStore.AppSetupEvent.OnAppSetupFinished)
    }


    /**
     * Configurations are serializable data objects so the child stack can be saved and restored.
     * Each screen kind has exactly one configuration value.
     */
    @Serializable
    sealed interface Configuration {

        @Serializable
        data object PlaceSetup : Configuration

        @Serializable
        data object OfflineCities : Configuration

        @Serializable
        data object PrayerAlertSetup : Configuration


        @Serializable
        data object NotificationSetup : Configuration

        @Serializable
        data object QuranSetup : Configuration


    }

    /**
     * Declared as an inner class so it can reach preferences, which come from the outer
     * component's delegated dependencies. The component passes its constructor reference to the
     * store factory.
     */
    private inner class AppSetupExecutor :
        CoroutineExecutor<AppSetupStore.AppSetupEvent, Unit, Unit, Unit, AppSetupStore.Label>() {
        override fun executeIntent(intent: AppSetupStore.AppSetupEvent) {
            when (intent) {
                AppSetupStore.AppSetupEvent.OnAppSetupFinished -> {
                    // Runs on the executor's coroutine scope, so the read, the write and the label
                    // all belong to the store's lifetime.
                    scope.launch {
                        // The SetupFinished label is published only when a stored user exists. If
                        // getAppUser returns null, nothing is saved and the flow never reports
                        // completion.
                        getAppUser(preferences.store())?.copy(
                            isAutoGenerated = false,
                        )?.let { user ->
                            preferences.store().setAppUser(user)
                            publish(AppSetupStore.Label.SetupFinished)
                        }
                    }
                }
            }

        }
    }
}
