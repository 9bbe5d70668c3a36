/*
 * Runs the notification setup step of onboarding through an MVIKotlin store. Each public call
 * becomes a store intent. At bootstrap the executor loads the stored user. Each toggle intent
 * flips one notification flag and writes the new user back to preferences, and finishing publishes
 * a label. Store state is mapped to the component model. Labels are mapped to Output and passed to
 * the output consumer between lifecycle create and destroy. Toggles only take effect once the
 * bootstrap has dispatched a loaded user.
 */
package alredor.shared.app.onboarding

import alertsettings.alertSoundsMapper
import app.broadcast.ComponentContext
import app.core.support.toStateSource
import app.prefs.getAppUser
import app.prefs.setAppUser
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import kotlinx.coroutines.launch
import alredor.core.AppUser
import alredor.shared.app.onboarding.OnboardingStore.Intent2 as Intent

internal class NotificationSetupComponentImpl(
    componentContext: ComponentContext,
    dependencies: OnboardingComponent.Dependencies
) : OnboardingComponent,
    ComponentContext by componentContext,
    OnboardingComponent.Dependencies by dependencies {
    /**
     * getStore keeps the store in the instance keeper, so the same store and its state survive
     * recreation of the component; the lambda runs only when no store is kept yet.
     */
    private val onboardingStore =
        instanceKeeper.getStore { NotificationSetupStoreImpl() }
    /**
     * toStateSource exposes store state as a Value and each state goes through the mapper, so
     * model.user stays null until a user has loaded.
     */
    override val model: Value<OnboardingComponent.Model> =
        onboardingStore.toStateSource().map(OnboardingFactory.modelMapper)

    init {
        // Labels of the onboarding store are mapped to Output and bound to the dependencies' output.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            onboardingStore.labels.map(OnboardingFactory.outputMapper) bindTo output
        }
    }

    override fun dismiss() {
        onboardingStore.accept(Intent.OnDone)
    }

    override fun toggleNotifications() {
        onboardingStore.accept(Intent.OnToggleFeedNotification)
    }

    /**
     * The second and third settings stand for the news and prayer notification flags.
     */
    override fun toggleSecondSetting() {
        onboardingStore.accept(Intent.OnToggleNewsNotification)
    }

    override fun toggleThirdSetting() {
        onboardingStore.accept(Intent.OnTogglePrayerNotification)
    }

    /**
     * Both messages carry a whole user that replaces the one in state: OnUserLoaded comes from the
     * bootstrap, OnUserReloaded from a toggle.
     */
    private sealed interface Message {
        data class OnUserLoaded(val user: AppUser) : Message
        data class OnUserReloaded(val user: AppUser) : Message
    }

    /**
     * Only the user field changes; every other state field is copied unchanged.
     */
    private object ReducerImpl : Reducer<OnboardingStore.State, Message> {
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
        CoroutineExecutor<Intent, Unit, OnboardingStore.State, Message, OnboardingStore.Label>() {
        // Loads the stored user and schedules the sounds of its prayer alerts
        override fun executeAction(action: Unit) {
            scope.launch {
                mediaService.readPosition()
                // If no user is stored, nothing is dispatched and no sound requests are sent, so
                // state keeps a null user and later toggles are ignored.
                getAppUser(preferences.store())?.let { user ->
                    dispatch(Message.OnUserLoaded(user))
                    val times = database.prayerSoundQueries.selectAll().executeAsList()
                    val alerts = user.settings.prayerAlerts

                    alertSoundsMapper(alerts, times).forEach {
                        // Entries without a sound are skipped; every other entry sends its time
                        // and the sound's filename to the media service.
                        it.sound?.run { mediaService.sendRequest(it.time, filename) }
                    }

                }
            }
        }

        override fun executeIntent(intent: Intent) {
            // OnDone is handled before the user check, so finishing works even when no user has
            // loaded.
            if (intent == Intent.OnDone) return publish(OnboardingStore.Label.OnDone)
            // Toggle intents are dropped while no user has loaded.
            val user = state().user ?: return

            // Each toggle inverts one flag on a copy of the current user. For example, with feeds
            // true, OnToggleFeedNotification dispatches a user with feeds false, and news and
            // prayers stay as they were.
            when (intent) {
                Intent.OnToggleFeedNotification -> {
                    val newUser = user.copy(
                        settings = user.settings.copy(
                            notifications = user.settings.notifications.copy(
                                feeds = user.settings.notifications.feeds.not()
                            )
                        )
                    )
                    // The user is dispatched first, so a following toggle builds on it, and then
                    // stored.
                    dispatch(Message.OnUserReloaded(newUser))
                    // The write is launched in the store's scope and not awaited, so the state
                    // update above does not wait for it.
                    scope.launch {
                        preferences.store().setAppUser(newUser)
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
                    dispatch(Message.OnUserReloaded(newUser))
                    scope.launch {
                        preferences.store().setAppUser(newUser)
                    }
                }

                Intent.OnTogglePrayerNotification -> {
                    val newUser = user.copy(
                        settings = user.settings.copy(
                            notifications = user.settings.notifications.copy(
                                prayers = user.settings.notifications.prayers.not()
                            )
                        )
                    )
                    dispatch(Message.OnUserReloaded(newUser))
                    scope.launch {
                        preferences.store().setAppUser(newUser)
                    }
                }

                Intent.OnDone -> publish(OnboardingStore.Label.OnDone)
            }
        }

    }

    /**
     * IntentHandler is an inner class so that it can reach the component's members, such as
     * preferences, database and mediaService. The store starts from an empty State.
     */
    private inner class NotificationSetupStoreImpl : OnboardingStore,
        Store<Intent, OnboardingStore.State, OnboardingStore.Label> by storeFactory.create(
            name = "NotificationSetupStore",
            initialState = OnboardingStore.State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::IntentHandler,
            reducer = ReducerImpl
        )
}
