package alredor.shared.app.onboarding

import alertsettings.alertSoundsMapper
import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.readUser
import app.prefs.writeUser
import ca.BindingFactory
import h9.ViewModelState
import i9.ViewModelStateFactory
import kotlinx.coroutines.launch
import alredor.core.AppUser
import alredor.shared.app.onboarding.OnboardingStore.Intent
import o9.LifecycleEvent
import u9.ActionExecutor
import v9.ValueFactory
import v9.bindLifecycle

internal class NotificationSetupComponentImpl(
    componentContext: ComponentContext,
    dependencies: OnboardingComponent.Dependencies
) : OnboardingComponent,
    ComponentContext by componentContext,
    OnboardingComponent.Dependencies by dependencies {
    /**
     * Taken from instanceKeeper, so an existing store is reused instead of a second one being
     * built.
     */
    private val onboardingStore =
        instanceKeeper.getOrCreateStore { NotificationSetupStoreImpl() }
    private val viewModelState =
        ViewModelStateFactory.create(onboardingStore.toStateSource(), OnboardingFactory.modelMapper)

    init {
        // Labels of the onboarding store are mapped to Output and bound to the dependency store.
        lifecycle.bindLifecycle(LifecycleEvent.CREATE_DESTROY) {
            BindingFactory.create(ValueFactory.create(onboardingStore), OnboardingFactory.outputMapper)
                .bindTo(store)
        }
    }

    override fun stateSource(): ViewModelState {
        return viewModelState
    }

    override fun dismiss() {
        onboardingStore.accept(OnboardingStore.Intent.OnDone)
    }

    override fun toggleNotifications() {
        onboardingStore.accept(OnboardingStore.Intent.OnToggleFeedNotification)
    }

    /**
     * The second setting is the news flag.
     */
    override fun toggleSecondSetting() {
        onboardingStore.accept(OnboardingStore.Intent.OnToggleNewsNotification)
    }

    /**
     * The third setting is the prayer flag.
     */
    override fun toggleThirdSetting() {
        onboardingStore.accept(OnboardingStore.Intent.OnTogglePrayerNotification)
    }

    private sealed interface Message {
        data class OnUserLoaded(val user: AppUser) : Message
        data class OnUserReloaded(val user: AppUser) : Message
    }

    /**
     * Both messages replace the whole user, so state always holds the last loaded or written copy.
     */
    private object Reducer : r9.Reducer<OnboardingStore.State, Message> {
        override fun OnboardingStore.State.reduce(msg: Message): OnboardingStore.State =
            when (msg) {
                is Message.OnUserLoaded -> copy(
                    user = msg.user
                )

                is Message.OnUserReloaded -> copy(
                    user = msg.user
                )
            }
    }

    private inner class IntentHandler :
        ActionExecutor<Unit, Intent, OnboardingStore.State, Message, OnboardingStore.Label>() {
        // Loads the stored user and schedules the sounds of its prayer alerts
        override fun onAction(action: Unit) {
            scope.launch {
                audioPlayer.readPosition()
                // With no stored user, nothing is dispatched and no alert sounds are scheduled.
                preferences.prefsStore.readUser()?.let { user ->
                    dispatch(Message.OnUserLoaded(user))
                    val times = database.queries.prayers.all()
                    val alerts = user.settings.prayerAlerts

                    alertSoundsMapper(alerts, times).forEach {
                        // Alerts without a sound are skipped.
                        it.sound?.run { audioPlayer.sendRequest(it.time, soundId()) }
                    }

                }
            }
        }

        override fun onIntent(intent: Intent) {
            // Every intent, OnDone included, is dropped while no user has loaded.
            val user = state.user ?: return

            when (intent) {
                Intent.OnToggleFeedNotification -> {
                    val newUser = user.copy(
                        settings = user.settings.copy(
                            notifications = user.settings.notifications.copy(
                                feed = user.settings.notifications.feed.not()
                            )
                        )
                    )
                    // The user is written first and dispatched only after, so state matches what
                    // was stored.
                    scope.launch {
                        preferences.prefsStore.writeUser(newUser)
                        dispatch(Message.OnUserReloaded(newUser))
                    }
                }

                Intent.OnToggleNewsNotification -> {
                    val newUser = user.copy(
                        settings = user.settings.copy(
                            notifications = user.settings.notifications.copy(
                                news = user.settings.notifications.news.not()
                            )
                        )
                    )
                    scope.launch {
                        preferences.prefsStore.writeUser(newUser)
                        dispatch(Message.OnUserReloaded(newUser))
                    }
                }

                Intent.OnTogglePrayerNotification -> {
                    val newUser = user.copy(
                        settings = user.settings.copy(
                            notifications = user.settings.notifications.copy(
                                prayer = user.settings.notifications.prayer.not()
                            )
                        )
                    )
                    scope.launch {
                        preferences.prefsStore.writeUser(newUser)
                        dispatch(Message.OnUserReloaded(newUser))
                    }
                }

                Intent.OnDone -> publish(OnboardingStore.Label.Done)
            }
        }

    }

    /**
     * Inner, so IntentHandler and the factory reach the component's delegated members. The Unit
     * bootstrap action starts the load in onAction.
     */
    private inner class NotificationSetupStoreImpl : OnboardingStore,
        r9.Store<Intent, OnboardingStore.State, OnboardingStore.Label> by storeFactory.create(
            name = "NotificationSetupStore",
            initialState = OnboardingStore.State(),
            bootstrapper = r9.ActionBootstrapper(Unit),
            executorFactory = ::IntentHandler,
            reducer = Reducer
        )
}
