/*
 * Backs the prayer alert settings screen with an MVIKotlin store. The public on* methods turn UI
 * events into intents, the executor runs the side effects and dispatches messages, and the reducer
 * folds those messages into state that is exposed as a mapped model. On start, the executor builds
 * the alert list from the stored app user joined with the sound table, and it follows the sound
 * player's state flow. Alert edits are written back to the stored user, whose observer then
 * rebuilds the list. Download and playback progress only change the sound list of an open setup
 * dialog.
 */
package alredor.shared.app.prayertimes

import alertsettings.AlertsComponent
import alertsettings.AlertsStore
import alertsettings.DialogOptions
import alertsettings.PrayerAlertDetail
import alertsettings.SoundPlayerContract
import alertsettings.SoundState
import alertsettings.alertSoundsMapper
import alertsettings.soundItemMapper
import alertsettings.stateMapper
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.store.Reducer as StoreReducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import app.broadcast.ComponentContext as AppComponentContext
import app.core.support.toStateSource
import app.prefs.getAppUser
import app.prefs.observeAppUser
import app.prefs.setAppUser
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import alredor.core.PrayerAlertSound
import alertsettings.AlertsStore.Intent
import alertsettings.AlertsStore.State
import media.downloadAdhan
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.getOrCreateScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import app.mapping.PrayerSoundDetail
import app.mapping.SoundMode
import app.mapping.updateAlert
import com.arkivanov.mvikotlin.core.instancekeeper.getStore

/**
 * Component for managing prayer alert settings: enabling alerts, choosing,
 * downloading and previewing their sounds.
 */
class AlertSettingsComponentImpl(
    componentContext: AppComponentContext,
    private val navigateBack: () -> Unit
) : KoinScopeComponent, AlertsComponent, AppComponentContext by componentContext {

    /**
     * The Koin scope that the injected dependencies below resolve from; it is closed in init when
     * the component's lifecycle is destroyed.
     */
    override val scope: Scope by getOrCreateScope()

    /**
     * The sound player: the executor calls play and stop on it and collects its state flow to mark
     * which sound is playing.
     */
    private val navigator: SoundPlayerContract by inject()

    /**
     * getStore keeps the store in the instance keeper, so this factory lambda runs only when the
     * keeper holds no store yet; otherwise the existing store and its state are reused.
     */
    private val store: AlertsStore = instanceKeeper.getStore {
        // An anonymous object that delegates every Store member to the factory-built store, only
        // to give it the AlertsStore type. Labels are Nothing because nothing is published outside
        // state.
        object : AlertsStore, Store<Intent, State, Nothing> by storeFactory.create(
            name = "AlertSettingsStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::IntentProcessor,
            reducer = Reducer
        ) {}
    }

    /**
     * The UI never sees State directly; every state emission is passed through stateMapper to
     * produce the component's model.
     */
    override val model: Value<AlertsComponent.Model> = store.toStateSource().map(stateMapper)

    /**
     * Internal results that the executor dispatches to the reducer. Intents come from the UI,
     * messages only from the executor.
     */
    private sealed interface Message {
        data class OnAlertSetupDialogShown(
            val alert: PrayerAlertDetail,
            val sounds: List<PrayerSoundDetail>
        ) : Message

        data object OnDialogDismissed : Message

        data class OnInitialLoaded(val alerts: List<PrayerAlertDetail>) : Message

        data class OnNotificationToggled(val alert: PrayerAlertDetail) : Message

        data class OnSoundDownloadError(val sound: PrayerSoundDetail) : Message

        data class OnSoundDownloadFinished(val sound: PrayerSoundDetail) : Message

        data class OnSoundDownloadStarted(val sound: PrayerSoundDetail) : Message

        data object OnSoundPlayEnded : Message

        data object OnSoundPlayStopped : Message

        data class OnSoundPlaying(val sound: PrayerSoundDetail) : Message
    }

    init {
        // The Koin scope lives as long as the component
        lifecycle.subscribe(onDestroy = scope::close)
    }

    /**
     * A pure state transition. Every sound-status message changes only the sounds of a
     * DialogOptions.SoundSetup dialog and leaves any other dialog value untouched, so a download
     * that finishes after the dialog was dismissed is a no-op.
     */
    private object Reducer : StoreReducer<State, Message> {
        override fun State.reduce(msg: Message): State {
            return when (msg) {
                is Message.OnInitialLoaded -> copy(alerts = msg.alerts)
                is Message.OnNotificationToggled ->
                    copy(
                        alerts =
                            alerts.map {
                                // Alerts are matched by time, not by identity. With alerts at two
                                // times, toggling one flips notify only on the entry whose time
                                // equals it. If two entries share a time, both flip.
                                if (it.time == msg.alert.time)
                                    it.copy(alert = it.alert.copy(notify = !it.alert.notify))
                                else it
                            }
                    )
                is Message.OnAlertSetupDialogShown ->
                    copy(
                        dialogOptions = DialogOptions.SoundSetup(msg.alert, msg.sounds)
                    )
                is Message.OnSoundDownloadStarted -> {
                    // A local val lets the smart cast to SoundSetup work, since dialogOptions is a
                    // property of the receiver.
                    val options = dialogOptions
                    copy(
                        dialogOptions =
                            if (options is DialogOptions.SoundSetup)
                                options.copy(
                                    sounds =
                                        options.sounds.map {
                                            if (it._id == msg.sound._id)
                                                // A new download always starts at a progress of
                                                // 0.0f. No message shown here updates the progress
                                                // afterwards.
                                                it.copy(status = SoundMode.Downloading(0.0f))
                                            else it
                                        }
                                )
                            else options
                    )
                }
                is Message.OnSoundDownloadFinished -> {
                    val options = dialogOptions
                    copy(
                        dialogOptions =
                            if (options is DialogOptions.SoundSetup)
                                options.copy(
                                    sounds =
                                        options.sounds.map {
                                            if (it._id == msg.sound._id)
                                                // A finished download moves the sound to Enabled,
                                                // the same status a stopped or ended playback
                                                // returns to.
                                                it.copy(status = SoundMode.Enabled)
                                            else it
                                        }
                                )
                            else options
                    )
                }
                is Message.OnSoundDownloadError -> {
                    val options = dialogOptions
                    copy(
                        dialogOptions =
                            if (options is DialogOptions.SoundSetup)
                                options.copy(
                                    sounds =
                                        options.sounds.map {
                                            if (it._id == msg.sound._id)
                                                // Only the failed sound is marked Failed; the other
                                                // sounds in the dialog keep their status.
                                                it.copy(status = SoundMode.Failed)
                                            else it
                                        }
                                )
                            else options
                    )
                }
                is Message.OnSoundPlaying -> {
                    val options = dialogOptions
                    copy(
                        dialogOptions =
                            if (options is DialogOptions.SoundSetup)
                                options.copy(
                                    sounds =
                                        options.sounds.map {
                                            // The branch order matters. The requested sound
                                            // becomes Playing first, then any other sound still
                                            // Playing falls back to Enabled, so starting a new
                                            // sound clears the previous one.
                                            when {
                                                it._id == msg.sound._id ->
                                                    it.copy(status = SoundMode.Playing)
                                                it.status == SoundMode.Playing ->
                                                    it.copy(status = SoundMode.Enabled)
                                                else -> it
                                            }
                                        }
                                )
                            else options
                    )
                }
                is Message.OnSoundPlayStopped,
                is Message.OnSoundPlayEnded -> {
                    val options = dialogOptions
                    copy(
                        dialogOptions =
                            if (options is DialogOptions.SoundSetup)
                                options.copy(
                                    sounds =
                                        options.sounds.map {
                                            // Stop and end both reset every Playing sound to
                                            // Enabled. Sounds that are Downloading, Failed or
                                            // otherwise are left as they are.
                                            if (it.status == SoundMode.Playing)
                                                it.copy(status = SoundMode.Enabled)
                                            else it
                                        }
                                )
                            else options
                    )
                }
                is Message.OnDialogDismissed -> copy(dialogOptions = DialogOptions.Idle)
            }
        }
    }

    /**
     * Each on* method below only forwards an intent to the store; all work happens in
     * IntentProcessor.executeIntent.
     */
    override fun onToggleNotification(alert: PrayerAlertDetail) {
        store.accept(Intent.OnToggleNotification(alert))
    }

    override fun onShowAlertSetupDialog(alert: PrayerAlertDetail) {
        store.accept(Intent.OnShowAlertSetupDialog(alert))
    }

    override fun onDownloadSound(sound: PrayerSoundDetail) {
        store.accept(Intent.OnDownloadSound(sound))
    }

    override fun onSelectSound(alert: PrayerAlertDetail, sound: PrayerSoundDetail) {
        store.accept(Intent.OnSelectSound(alert, sound))
    }

    override fun onPlaySound(sound: PrayerSoundDetail) {
        store.accept(Intent.OnPlaySound(sound))
    }

    override fun onStopPlaying() {
        store.accept(Intent.OnStopPlaying)
    }

    override fun onFinishSoundSetup() {
        store.accept(Intent.OnFinishSoundSetup)
    }

    override fun onDismissDialog() {
        store.accept(Intent.OnDismissDialog)
    }

    /**
     * Navigation does not go through the store; the callback passed in by the parent is called
     * directly.
     */
    override fun dismiss() {
        navigateBack.invoke()
    }

    /**
     * Inside this class, scope is the executor's coroutine scope, not the component's Koin scope.
     */
    private inner class IntentProcessor : CoroutineExecutor<Intent, Unit, State, Message, Nothing>() {
        /**
         * SimpleBootstrapper(Unit) delivers a single Unit action, so both collectors below are
         * started once for the store.
         */
        override fun executeAction(action: Unit) {
            // Rebuild the alert list whenever the user changes
            scope.launch {
                // collectLatest cancels the rebuild for an older user value when a newer one
                // arrives. A null user is skipped and leaves the last list in place.
                observeAppUser(preferences.store()).collectLatest { user ->
                    if (user == null) return@collectLatest
                    val sounds = database.prayerSoundQueries.selectAll().executeAsList()
                    // These are the alerts as persisted on the user, so edits written by
                    // OnToggleNotification or OnSelectSound come back through this collector.
                    val alerts = user.settings.prayerAlerts
                    val alertSounds = alertSoundsMapper(alerts, sounds)
                    dispatch(Message.OnInitialLoaded(alertSounds))
                }
            }

            // Follow the sound player state
            scope.launch {
                // SoundState.Stopped changes nothing here, because the OnStopPlaying intent
                // dispatches OnSoundPlayStopped itself. Idle is treated as the sound having played
                // to its end.
                navigator.state.collectLatest { playerState ->
                    when (playerState) {
                        is SoundState.Stopped -> Unit
                        is SoundState.Playing -> dispatch(Message.OnSoundPlaying(playerState.sound))
                        is SoundState.Idle -> dispatch(Message.OnSoundPlayEnded)
                    }
                }
            }
        }

        override fun executeIntent(intent: Intent) {
            when (intent) {
                is Intent.OnToggleNotification -> {
                    // The stored user is updated in a coroutine, while the message below is
                    // dispatched at once without waiting for the write. The list therefore flips
                    // right away and is later rebuilt from the saved user.
                    scope.launch {
                        val user = getAppUser(preferences.store())
                        if (user != null) {
                            val alerts = user.settings.prayerAlerts
                            val alert = intent.alert.alert.copy(notify = !intent.alert.alert.notify)
                            // The replacement alert is built from the UI's copy of the alert with
                            // notify inverted, not from the stored alert, and updateAlert is keyed
                            // by the alert's time.
                            val updatedAlerts = alerts.updateAlert(intent.alert.time) { alert }
                            val updatedUser =
                                user.copy(settings = user.settings.copy(prayerAlerts = updatedAlerts))
                            preferences.store().setAppUser(updatedUser)
                        }
                    }
                    dispatch(Message.OnNotificationToggled(intent.alert))
                }
                is Intent.OnShowAlertSetupDialog -> {
                    // Sounds are read fresh on every open, ordered by sortOrder, and each one is
                    // tagged with whether its file is already in the media service.
                    scope.launch {
                        val sounds =
                            database.prayerSoundQueries.selectAll().executeAsList()
                                .sortedBy { it.sortOrder }
                                .map { soundItemMapper(it, mediaService.isDownloaded(it.filename)) }
                        dispatch(Message.OnAlertSetupDialogShown(intent.alert, sounds))
                    }
                }
                is Intent.OnDownloadSound -> {
                    scope.launch {
                        // The started message is dispatched inside the guarded block, so it always
                        // precedes the request and its outcome.
                        val bytes = errorHandler.executeSafely {
                            // Publish "started" so the UI shows progress right away
                            dispatch(Message.OnSoundDownloadStarted(intent.sound))
                            apiClient.downloadAdhan(intent.sound.filename)
                        }
                        // A null result from the executor counts as a failure. Only a received
                        // file is saved to storage and marked finished.
                        bytes?.let {
                            mediaService.save(intent.sound.filename, ByteReadChannel(it))
                            dispatch(Message.OnSoundDownloadFinished(intent.sound))
                        } ?: dispatch(Message.OnSoundDownloadError(intent.sound))
                    }
                }
                is Intent.OnPlaySound -> {
                    // No message is dispatched here; the Playing status arrives through the
                    // player's state flow collected in executeAction.
                    navigator.play(intent.sound)
                }
                is Intent.OnStopPlaying -> {
                    navigator.stop()
                    dispatch(Message.OnSoundPlayStopped)
                }
                is Intent.OnSelectSound -> {
                    scope.launch {
                        // Without a stored user nothing is saved, but the dialog below is still
                        // dismissed.
                        val user = getAppUser(preferences.store()) ?: return@launch
                        val alerts = user.settings.prayerAlerts
                        // Choosing a sound also switches the alert's notifications on, whatever
                        // their previous value.
                        val alert =
                            intent.alert.alert.copy(
                                notify = true,
                                sound = PrayerAlertSound(intent.sound.filename)
                            )
                        val updatedAlerts = alerts.updateAlert(intent.alert.time) { alert }
                        val updatedUser =
                            user.copy(settings = user.settings.copy(prayerAlerts = updatedAlerts))
                        preferences.store().setAppUser(updatedUser)
                        // Runs only after the user has been saved, passing the alert time and the
                        // chosen file name to the media service.
                        mediaService.sendRequest(intent.alert.time, intent.sound.filename)
                    }
                    // Dismissed immediately, before the coroutine above has finished saving.
                    dispatch(Message.OnDialogDismissed)
                }
                // Unlike OnStopPlaying, this dispatches no message and does not close the dialog.
                // Any status change has to come from what the player emits.
                Intent.OnFinishSoundSetup -> {
                    // Stop any playing sound when the dialog is finishing
                    navigator.stop()
                }
                Intent.OnDismissDialog -> {
                    dispatch(Message.OnDialogDismissed)
                }
            }
        }
    }
}
