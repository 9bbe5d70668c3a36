/*
 * Runs the onboarding step where the user sets an alert for each prayer, using an MVIKotlin store.
 * When the store starts, its bootstrapper loads the saved user settings and the sound list. Each
 * stored PrayerAlert becomes a PrayerAlert2 with a sound type looked up from that list, and the
 * reducer puts the result into the store state, which alertsMapper turns into the view model.
 * setAlerts and dismiss become store intents. A toggle moves one prayer's alert through off, short
 * sound and adhan, while submit saves the edited alerts to preferences and then publishes a label
 * that reaches output.
 */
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
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.broadcast.ComponentContext
import app.db.PrayerSound
import app.core.support.toStateSource
import app.prefs.getAppUser
import app.prefs.setAppUser
import kotlinx.coroutines.launch
import alredor.core.AdhanSoundType
import alredor.core.PrayerAlert
import alredor.core.PrayerAlertSound
import app.settings.Prayer

internal class OnboardingComponentImpl(
    private val componentContext: ComponentContext,
    private val dependencies: PlayerAlertsComponent.PlayerAlertsDependencies,
) : PlayerAlertsComponent, ComponentContext by componentContext,
    PlayerAlertsComponent.PlayerAlertsDependencies by dependencies {

    /**
     * getStore keeps one store in the instance keeper, so a recreated component reuses the loaded
     * state instead of loading it again, and the keeper disposes the store when it is destroyed.
     */
    private val store = instanceKeeper.getStore { SetupStore() }
    private val stateHolder: Value<PlayerAlertsComponent.PlayerAlertsModel> =
        store.toStateSource().map(alertsMapper)

    init {
        // Labels are forwarded to output from create until destroy, so OnPlayerAlertsSetup is
        // delivered only while the component is alive.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(alertsSetupMapper) bindTo output
        }
    }

    override fun state(): Value<PlayerAlertsComponent.PlayerAlertsModel> = stateHolder

    /**
     * The change for the chosen prayer is worked out by ResetAlertSound.applyDefaults inside the
     * executor.
     */
    override fun setAlerts(prayer: Prayer) {
        store.accept(PlayerAlertsStore.OnboardingAction.OnTogglePrayerNotification(prayer))
    }

    override fun dismiss() {
        store.accept(PlayerAlertsStore.OnboardingAction.OnSubmit)
    }

    /**
     * OnInitialLoaded replaces alerts and records the name of every loaded sound's type, in list
     * order and with duplicates kept. OnAlertsUpdated replaces only alerts and leaves soundTypes
     * as they were.
     */
    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<
            PlayerAlertsStore.OnboardingState, Msg> {

        override fun PlayerAlertsStore.OnboardingState.reduce(msg: Msg) =
            when (msg) {

                is Msg.OnInitialLoaded -> copy(
                    alerts = msg.alerts,
                    soundTypes = msg.sounds.map { it.soundType.name }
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

    private inner class IntentExecutor : CoroutineExecutor<PlayerAlertsStore.OnboardingAction, Unit, PlayerAlertsStore.OnboardingState,
            Msg, PlayerAlertsStore.PlayerAlertsEvent>() {

        /**
         * This runs once, when init() starts the store with SimpleBootstrapper(Unit). If no user
         * is saved, nothing is dispatched, so alerts keep their initial value and later intents
         * are dropped.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val sounds = database.prayerSoundQueries.selectAll().executeAsList()
                val user = getAppUser(preferences.store())
                    ?: return@launch

                val st = user.settings
                val prayerAlerts = st.prayerAlerts

                // The sound type is taken from the listed sound whose id matches the alert's sound
                fun PrayerAlert.toAlert2() = PrayerAlert2(
                    enabled = notify,
                    sound = sound,
                    soundType = sounds.firstOrNull { it.filename == sound?.sound }?.soundType,
                    remind = remind,
                )

                // ignoreMute is copied unchanged, and each of the seven prayer entries is
                // converted the same way. An entry's soundType is null when no listed sound's
                // filename equals sound?.sound.
                val alerts = PrayerAlerts2(
                    ignoreMute = prayerAlerts.ignoreMute,
                    fajr = prayerAlerts.fajr.toAlert2(),
                    duha = prayerAlerts.duha.toAlert2(),
                    dhuhr = prayerAlerts.dhuhr.toAlert2(),
                    asr = prayerAlerts.asr.toAlert2(),
                    maghrib = prayerAlerts.maghrib.toAlert2(),
                    isha = prayerAlerts.isha.toAlert2(),
                    tahajjud = prayerAlerts.tahajjud.toAlert2()
                )

                dispatch(
                    Msg.OnInitialLoaded(
                        alerts = alerts,
                        sounds = sounds
                    )
                )
            }
        }

        override fun executeIntent(intent: PlayerAlertsStore.OnboardingAction) {
            // Inside the executor, state() is the executor's own OnboardingState, not the
            // component's model. While alerts is null, because loading has not finished or no user
            // exists, every intent does nothing, and submit publishes no label.
            val alerts = state().alerts
                ?: return

            when (intent) {
                is PlayerAlertsStore.OnboardingAction.OnTogglePrayerNotification -> {
                    // applyDefaults is passed as the transform for the alert of intent.prayer.
                    // Only that entry is meant to change.
                    val updatedAlerts = alerts.withPrayerBlock(
                        intent.prayer,
                        ResetAlertSound::applyDefaults
                    )

                    dispatch(
                        Msg.OnAlertsUpdated(
                            updatedAlerts,
                        )
                    )
                }

                PlayerAlertsStore.OnboardingAction.OnSubmit -> {
                    // alerts was read before launch, so this saves the alerts as they were when
                    // the intent arrived. If the saved user is gone, nothing is written and no
                    // label reaches output.
                    scope.launch {
                        val user = getAppUser(preferences.store())
                            ?: return@launch

                        // Only the seven prayer entries are replaced. ignoreMute and every other
                        // field keep the values already stored for the user, and soundType is not
                        // written because PrayerAlert is built from notify, sound and remind
                        // only.
                        val prayerAlerts = user.settings.prayerAlerts.copy(
                            fajr = PrayerAlert(
                                notify = alerts.fajr.enabled,
                                sound = alerts.fajr.sound,
                                remind = alerts.fajr.remind,
                            ),
                            duha = PrayerAlert(notify = alerts.duha.enabled, sound = alerts.duha.sound, remind = alerts.duha.remind),
                            dhuhr = PrayerAlert(notify = alerts.dhuhr.enabled, sound = alerts.dhuhr.sound, remind = alerts.dhuhr.remind),
                            asr = PrayerAlert(notify = alerts.asr.enabled, sound = alerts.asr.sound, remind = alerts.asr.remind),
                            maghrib = PrayerAlert(notify = alerts.maghrib.enabled, sound = alerts.maghrib.sound, remind = alerts.maghrib.remind),
                            isha = PrayerAlert(notify = alerts.isha.enabled, sound = alerts.isha.sound, remind = alerts.isha.remind),
                            tahajjud = PrayerAlert(notify = alerts.tahajjud.enabled, sound = alerts.tahajjud.sound, remind = alerts.tahajjud.remind)
                        )

                        // The copied user is used only to be written back through setAppUser, and
                        // that write finishes before the label is published.
                        user.copy(
                            settings = user.settings.copy(
                                prayerAlerts = prayerAlerts
                            )
                        ).also { updatedUser ->
                            preferences.store().setAppUser(updatedUser)
                        }

                        publish(PlayerAlertsStore.PlayerAlertsEvent.OnPlayerAlertsSetup)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * SetupStore forwards every PlayerAlertsStore member to the store built by storeFactory.
     * Calling init() starts the bootstrapper and with it the initial load.
     */
    private inner class SetupStore : PlayerAlertsStore {
        private val store = storeFactory.create(
            name = "NotificationSetupStore",
            initialState = PlayerAlertsStore.OnboardingState(),
            reducer = Reducer,
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { IntentExecutor() }
        )

        override val state: PlayerAlertsStore.OnboardingState
            get() = store.state

        override val isDisposed: Boolean
            get() = store.isDisposed

        override fun accept(intent: PlayerAlertsStore.OnboardingAction) {
            store.accept(intent)
        }

        override fun states(observer: Observer<PlayerAlertsStore.OnboardingState>): Disposable {
            return store.states(observer)
        }

        override fun dispose() {
            store.dispose()
        }

        override fun labels(observer: Observer<PlayerAlertsStore.PlayerAlertsEvent>): Disposable {
            return store.labels(observer)
        }

        override fun init() {
            store.init()
        }
    }

    private object ResetAlertSound {
        /**
         * Each call moves the alert one step through a cycle. A disabled alert becomes enabled
         * with soundTeeTee and type sound. The next call sets adhanMishary1 and type adhan. A
         * third call disables it and keeps the adhan sound and type. A fourth call starts again at
         * soundTeeTee. An enabled alert whose soundType is null goes straight to disabled.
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
                    // Here enabled is always true, so this sets it to false and leaves the sound
                    // and soundType as they were.
                    alert.copy(
                        enabled = !alert.enabled,
                    )
                }
            }
        }
    }
}
