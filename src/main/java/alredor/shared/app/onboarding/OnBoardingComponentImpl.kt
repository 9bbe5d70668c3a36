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
import storage.readAppUser
import storage.saveAppUser
import utils.asValue

private class OnBoardingComponentImpl(
    private val componentContext: AppComponentContext,
    private val dependencies: OnBoardingDependencies
) : OnBoardingComponent,
    AppComponentContext by componentContext,
    OnBoardingDependencies by dependencies {

    // Passes the city chosen on the offline cities screen to the place setup screen
    private val placeSetupInput = PublishSubject<PlaceSetupComponent.Input>()

    /**
     * The store is kept in instanceKeeper, so it survives configuration changes. Its state and
     * reducer are Unit, so it exists only to run the finish step and emit labels.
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

    private val storeStates = appStore.asValue()

    private val navigation = StackNavigation<Configuration>()

    /**
     * The stack always starts at PlaceSetup. System back pops the top child. The key must be
     * unique within this context for the saved stack to be restored.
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

    override val childStack: Value<ChildStack<*, OnBoardingComponent.Child>> = stack

    init {
        // Labels reach output from creation until destroy. Labels that labelToOutput maps to null
        // are dropped.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            appStore.labels.mapNotNull(labelToOutput) bindTo output
        }
    }

    private fun createChild(
        configuration: Configuration,
        componentContext: AppComponentContext,
    ): OnBoardingComponent.Child = when (configuration) {

        is Configuration.NotificationSetup -> OnBoardingComponent.Child.NotificationSetupChild(
            createNotificationSetupChild(componentContext)
        )
        is Configuration.OfflineCities -> OnBoardingComponent.Child.OfflineCitiesChild(
            createOfflineCitiesChild(componentContext),
        )

        is Configuration.PlaceSetup -> OnBoardingComponent.Child.PlaceSetupChild(
            createPlaceSetupChild(componentContext)
        )

        is Configuration.PrayerAlertSetup -> OnBoardingComponent.Child.PrayerAlertSetupChild(
            createPrayerAlertChild(componentContext)
        )

        is Configuration.QuranSetup -> OnBoardingComponent.Child.QuranSetupChild(
            createQuranSetupChild(componentContext)
        )
    }


    private fun createNotificationSetupChild(componentContext: AppComponentContext): NotificationSetupComponent {
        return createNotificationSetupComponent(
            componentContext = componentContext,
            dependencies = object : NotificationSetupComponent.Dependencies {
                override val output = Consumer<NotificationSetupComponent.Output> {
                    if (it == NotificationSetupComponent.Output.Continue) {
                        // This leads to the same screen as PlaceSetup's Continue, so both routes
                        // continue at PrayerAlertSetup.
                        navigation.push(Configuration.PrayerAlertSetup)
                    }
                }
            },
        )
    }

    private fun createOfflineCitiesChild(
        componentContext: AppComponentContext,
    ): OfflineCitiesView {
        return createOfflineCitiesComponent(
            componentContext = componentContext,
            dependencies = object : OfflineCitiesView.Dependencies {
                override val output = Consumer<OfflineCitiesView.Output> {
                    if (it is OfflineCitiesView.Output.CitySelected) {
                        // Popping first returns the stack to PlaceSetup. PublishSubject keeps no
                        // value, so the city reaches only subscribers present when onNext runs.
                        navigation.pop()
                        placeSetupInput.onNext(PlaceSetupComponent.Input.SetCity(it.city))
                    }
                }
            },
        ) {
            // The trailing lambda returns to PlaceSetup without a selected city.
            navigation.pop()
        }
    }

    private fun createPlaceSetupChild(componentContext: AppComponentContext): PlaceSetupComponent {
        return mapPlaceSetupDependencies(
            componentContext = componentContext,
            dependencies = object : PlaceSetupComponent.Dependencies {
                override val input = placeSetupInput
                override val output = Consumer<PlaceSetupComponent.Output> {
                    // Only Continue and OpenOfflineCities navigate, and any other output is
                    // ignored.
                    when (it) {
                        is PlaceSetupComponent.Output.Continue -> navigation.push(Configuration.PrayerAlertSetup)
                        is PlaceSetupComponent.Output.OpenOfflineCities -> navigation.push(Configuration.OfflineCities)
                        else -> Unit
                    }
                }
            },

        )
    }

    private fun createPrayerAlertChild(componentContext: AppComponentContext): PlayerAlertsComponent {
        return createPlayerAlertsComponent(
            componentContext = componentContext,
            dependencies = object : PlayerAlertsComponent.Dependencies {
                override val output = Consumer<PlayerAlertsComponent.Output> {
                    if (it is PlayerAlertsComponent.Output.Continue) {
                        navigation.push(Configuration.QuranSetup)
                    }
                }
            },
        )
    }

    private fun createQuranSetupChild(componentContext: AppComponentContext): QuranOnboardingFactory {
        return createQuranSetupComponent(
            componentContext = componentContext,
            dependencies = object : QuranOnboardingFactory.Dependencies {
                override val output = Consumer<QuranOnboardingFactory.Output> {
                    // Skipping the Quran step finishes setup exactly as Continue does. Any other
                    // output is ignored.
                    if (it == QuranOnboardingFactory.Output.Skip || it == QuranOnboardingFactory.Output.Continue) {
                        finishSetup()
                    }
                }
            },
        )
    }

    /**
     * Setup is only finished through the store, so saving and the completion label stay in one
     * place.
     */
    private fun finishSetup() {
        appStore.accept(AppSetupStore.AppSetupEvent.OnAppSetupFinished)
    }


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
     * The executor is an inner class, so it can reach this component's members, such as
     * preferences.
     */
    private inner class AppSetupExecutor :
        CoroutineExecutor<AppSetupStore.AppSetupEvent, Unit, Unit, Unit, AppSetupStore.Label>() {
        override fun executeIntent(intent: AppSetupStore.AppSetupEvent) {
            when (intent) {
                AppSetupStore.AppSetupEvent.OnAppSetupFinished -> {
                    // The executor's scope is cancelled when the store is disposed, so a read or
                    // save still in progress at that point is dropped.
                    scope.launch {
                        // The SetupFinished label is published only when a stored user exists. If
                        // readAppUser returns null, nothing is saved and the flow never reports
                        // completion.
                        preferences.userStore.readAppUser()?.copy(
                            autoGenerated = false,
                        )?.let { user ->
                            preferences.userStore.saveAppUser(user)
                            publish(AppSetupStore.Label.SetupFinished)
                        }
                    }
                }
            }

        }
    }
}
