package alredor.shared.app.onboarding

import alerts.PrayerAlert2
import alerts.PrayerAlerts2
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.broadcast.ComponentContext
import app.db.PrayerSound
import flows.mapFlow
import kotlinx.coroutines.launch
import alredor.core.AdhanSoundType
import alredor.core.PrayerAlert
import alredor.core.PrayerAlertSound
import app.settings.Prayer
import prefs.loadUser
import prefs.saveUser
import storeutil.getOrCreateStore
import storeutil.toStateSource

private class OnboardingComponentImpl(
    private val componentContext: ComponentContext,
    private val dependencies: PlayerAlertsComponent.PlayerAlertsDependencies,
) : PlayerAlertsComponent, ComponentContext by componentContext,
    PlayerAlertsComponent.PlayerAlertsDependencies by dependencies {

    /**
     * The store is kept in instanceKeeper, so the same store and its loaded state survive
     * re-creation of this component.
     */
    private val store = instanceKeeper.getOrCreateStore { SetupStore() }
    override val stateHolder: Value<Alerts> =
        store.toStateSource().map(AlertsOnboardingFactory.alertsMapper)

    init {
        // Labels are forwarded to postUser from create until destroy, so OnPlayerAlertsSetup is
        // delivered only while the component is alive.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.mapFlow(AlertsOnboardingFactory.eventMapper) bindTo postUser
        }
    }

    override fun setAlerts(prayer: Prayer) {
        store.accept(OnboardingStore.OnboardingAction.OnTogglePrayerNotification(prayer))
    }

    override fun dismiss() {
        store.accept(OnboardingStore.OnboardingAction.OnSubmit)
    }

    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<
            OnboardingStore.OnboardingState, Msg> {

        override fun OnboardingStore.OnboardingState.reduce(msg: Msg) =
            when (msg) {

                is Msg.OnInitialLoaded -> copy(
                    alerts = msg.alerts,
                    soundTypes = msg.sounds
                )

                is Msg.OnAlertsUpdated -> copy(
                    alerts = msg.lerts
                )
            }
    }

    private sealed interface Msg {
        data class OnAlertsUpdated(val lerts: PrayerAlerts2) : Msg
        data class OnInitialLoaded(
            val alerts: PrayerAlerts2,
            val sounds: List<PrayerSound>,
        ) : Msg
    }

    private inner class IntentExecutor : CoroutineExecutor<OnboardingStore.OnboardingAction, Unit, OnboardingStore.OnboardingState,
            Msg, OnboardingStore.PlayerAlertsEvent>() {

        override fun executeAction(action: Unit) {
            scope.launch {
                val sounds = database.soundDao().allSounds().list()
                val user = preferences.prefsStore.loadUser()
                    ?: return@launch

                val st = user.settings
                val prayerAlerts = st.prayerAlerts

                // The sound type is taken from the listed sound whose id matches the alert's sound
                fun PrayerAlert.toAlert2() = PrayerAlert2(
                    enabled = enabled,
                    sound = sound,
                    soundType = sounds.firstOrNull { it.id == sound?.value }?.type,
                    volume = volume,
                )

                val alerts = PrayerAlerts2(
                    ignoreMute = prayerAlerts.ignoreMute,
                    fajr = prayerAlerts.fajr.toAlert2(),
                    duha = prayerAlerts.duha.toAlert2(),
                    dhuhr = prayerAlerts.dhuhr.toAlert2(),
                    asr = prayerAlerts.asr.toAlert2(),
                    maghrib = prayerAlerts.maghrib.toAlert2(),
                    isha = prayerAlerts.isha.toAlert2(),
                    tahajjud = prayerAlerts.duha.toAlert2()
                )

                dispatch(
                    Msg.OnInitialLoaded(
                        alerts = alerts,
                        sounds = sounds
                    )
                )
            }
        }

        override fun executeIntent(intent: OnboardingStore.OnboardingAction) {
            // Until the initial load has stored alerts, every intent is dropped, including
            // OnSubmit. If no user was saved, that stays true for the life of the store.
            val alerts = state().alerts
                ?: return

            when (intent) {
                is OnboardingStore.OnboardingAction.OnTogglePrayerNotification -> {
                    val updatedAlerts = AlertsOnboardingFactory.withPrayerBlock(
                        alerts = alerts,
                        target = intent.prayer,
                        ResetAlertSound::applyDefaults
                    )

                    dispatch(
                        Msg.OnAlertsUpdated(
                            updatedAlerts,
                        )
                    )
                }

                OnboardingStore.OnboardingAction.OnSubmit -> {
                    // The alerts saved here are the ones read before the coroutine starts. Toggles
                    // that arrive while it loads the user are not part of this save.
                    scope.launch {
                        val user = preferences.prefsStore.loadUser()
                            ?: return@launch

                        // Only the seven prayer entries are replaced. ignoreMute and every other
                        // field keep the values already stored for the user, and soundType is not
                        // written because PrayerAlert is built from enabled, sound and volume
                        // only.
                        val prayerAlerts = user.settings.prayerAlerts.copy(
                            fajr = PrayerAlert(
                                enabled = alerts.fajr.enabled,
                                sound = alerts.fajr.sound,
                                volume = alerts.fajr.volume,
                            ),
                            duha = PrayerAlert(enabled = alerts.duha.enabled, sound = alerts.duha.sound, volume = alerts.duha.volume),
                            dhuhr = PrayerAlert(enabled = alerts.dhuhr.enabled, sound = alerts.dhuhr.sound, volume =  alerts.dhuhr.volume),
                            asr = PrayerAlert(enabled = alerts.asr.enabled, sound = alerts.asr.sound, volume = alerts.asr.volume),
                            maghrib = PrayerAlert(enabled = alerts.maghrib.enabled, sound = alerts.maghrib.sound, volume =  alerts.maghrib.volume),
                            isha = PrayerAlert(enabled = alerts.isha.enabled, sound = alerts.isha.sound, volume = alerts.isha.volume),
                            tahajjud = PrayerAlert(enabled = alerts.tahajjud.enabled, sound = alerts.tahajjud.sound, volume = alerts.tahajjud.volume)
                        )

                        user.copy(
                            settings = user.settings.copy(
                                prayerAlerts = prayerAlerts
                            )
                        ).also { updatedUser ->
                            preferences.prefsStore.saveUser(updatedUser)
                        }

                        // The event is published only after the user has been saved. When no
                        // stored user is found, nothing is published.
                        publish(OnboardingStore.PlayerAlertsEvent.OnPlayerAlertsSetup)
                    }
                }

                else -> Unit
            }
        }
    }

    private inner class SetupStore : OnboardingStore {
        private val store = storeFactory.create(
            name = "NotificationSetupStore",
            initialState = OnboardingStore.OnboardingState(),
            reducer = Reducer,
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { IntentExecutor() }
        )

        override val state: OnboardingStore.OnboardingState
            get() = store.state

        override fun accept(intent: OnboardingStore.OnboardingAction) {
            store.accept(intent)
        }

        override fun states(observer: Observer<OnboardingStore.OnboardingState>): Disposable {
            return store.states(observer)
        }

        override fun dispose() {
            store.dispose()
        }

        override fun labels(observer: Observer<OnboardingStore.PlayerAlertsEvent>): Disposable {
            return store.labels(observer)
        }

        override fun init() {
            store.init()
        }
    }

    private object ResetAlertSound {
        /**
         * Each call moves one alert a step through a cycle. A disabled alert becomes enabled with
         * the short sound, a "sound" alert switches to the adhan, and any other enabled alert is
         * switched off, keeping its sound and type.
         */
        fun applyDefaults(alert: PrayerAlert2): PrayerAlert2 {
            return if (!alert.enabled) {
                alert.copy(
                    enabled = true,
                    sound = PrayerAlertSound.soundTeeTee,
                    soundType = AdhanSoundType.sound
                )
            } else {

                if (alert.soundType == AdhanSoundType.sound) {
                    alert.copy(
                        sound = PrayerAlertSound.adhanMishary1,
                        soundType = AdhanSoundType.adhan
                    )

                } else {
                    alert.copy(
                        enabled = !alert.enabled,
                    )
                }
            }
        }
    }
}
