/*
 * Runs the dhikr settings through an MVI store that is kept in the instance keeper rather than in
 * this object. The bootstrapper's single Unit action loads the stored values over a default State.
 * Each public method turns into a DhikrCounterEvent. The executor dispatches messages that the
 * reducer applies, and for value changes it also launches a preference write. Labels are mapped
 * through outputMapper and bound to store, and the model is the store state mapped through
 * modelMapper.
 */
package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType
import alredor.shared.app.dhikrcounter.DhikrCounterContract.DhikrCounterEvent
import alredor.shared.app.dhikrcounter.DhikrCounterContract.SettingsEvent
import alredor.shared.app.dhikrcounter.DhikrCounterContract.State
import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.getDhikrColor
import app.prefs.getDhikrCount
import app.prefs.getDhikrSize
import app.prefs.getDhikrSound
import app.prefs.getDhikrVibrationDuration
import app.prefs.getDhikrVolume
import app.prefs.setDhikrColor
import app.prefs.setDhikrCount
import app.prefs.setDhikrSize
import app.prefs.setDhikrSound
import app.prefs.setDhikrVibrationDuration
import app.prefs.setDhikrVolume
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import kotlinx.coroutines.launch

/**
 * The dhikr settings screen. Every change is written to the preferences at once and then reported
 * as OnSettingsUpdated, so the counter reloads its settings.
 */
internal class DhikrCounterComponent2Impl(
    componentContext: ComponentContext,
    dependencies: DhikrCounterComponent2.Dependencies,
    private val navigateBack: () -> Unit,
) : DhikrCounterComponent2, ComponentContext by componentContext,
    DhikrCounterComponent2.Dependencies by dependencies {

    /**
     * SimpleBootstrapper(Unit) runs executeAction once when the store starts. SettingsReducer
     * handles both message types.
     */
    private val settingsStore: DhikrCounterContract = instanceKeeper.getOrCreateStore {
        object : DhikrCounterContract, Store<DhikrCounterEvent, State, SettingsEvent> by storeFactory.create(
            name = "DhikrCounterSettingsStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = this@DhikrCounterComponent2Impl::SettingsExecutor,
            reducer = SettingsReducer
        ) {}
    }

    /**
     * The model changes whenever the reducer produces a new State.
     */
    override val model: Value<DhikrCounterComponent2.Model> = settingsStore.toStateSource().map(modelMapper)

    init {
        // CREATE_DESTROY keeps the label binding active from creation to destruction, so labels
        // published while the screen is stopped still reach store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            settingsStore.labels.map(outputMapper) bindTo store
        }
    }

    /**
     * Sent when the color sheet collapses, so it closes the color option like onDismissOption.
     */
    override fun onDhikrClick() = onDismissOption()

    /**
     * Several counter-style callbacks are aliases here. Clear closes the open option, switching
     * the sound type opens the sound picker, and opening settings opens the count picker.
     */
    override fun onClearClick() = onDismissOption()

    override fun onSwitchSoundType() = onShowSoundPicker()

    override fun onOpenSettings() = onShowCountPicker()

    override fun onShowColorPicker() = settingsStore.accept(DhikrCounterEvent.OnShowColorPicker)

    override fun onShowCountPicker() = settingsStore.accept(DhikrCounterEvent.OnShowCountPicker)

    override fun onShowSoundPicker() = settingsStore.accept(DhikrCounterEvent.OnShowSoundPicker)

    override fun onDismissOption() = settingsStore.accept(DhikrCounterEvent.OnDismissOption)

    /**
     * Publishes OnSettingsChanged without saving anything, so the counter reloads right away.
     */
    override fun onUpdateDhikrSettings() = settingsStore.accept(DhikrCounterEvent.OnUpdateDhikrSettings)

    override fun setDhikrSize(dhikrSize: Float) = settingsStore.accept(DhikrCounterEvent.OnChangeDhikrSize(dhikrSize))

    override fun setDhikrVolume(dhikrVolume: Float) =
        settingsStore.accept(DhikrCounterEvent.OnChangeDhikrVolume(dhikrVolume))

    override fun setDhikrColor(dhikrColor: Long) = settingsStore.accept(DhikrCounterEvent.OnChangeDhikrColor(dhikrColor))

    override fun onBack() = navigateBack()

    override fun dismiss() = navigateBack()

    /**
     * The string is wrapped in DhikrSoundType here, and executeIntent stores that type's name.
     */
    override fun setDhikrSoundType(dhikrSoundType: String) =
        settingsStore.accept(DhikrCounterEvent.OnChangeDhikrSound(DhikrSoundType(dhikrSoundType)))

    override fun setDhikrVibrationDuration(duration: Long) =
        settingsStore.accept(DhikrCounterEvent.OnChangeDhikrVibrationDuration(duration))

    override fun selectCount(count: Int) = settingsStore.accept(DhikrCounterEvent.OnChangeDhikrCount(count))

    override fun onDismissDialog() = settingsStore.accept(DhikrCounterEvent.OnDismissDialog)

    /**
     * OnLoaded replaces the whole state. OnStateChanged carries a function that the reducer
     * applies to the current state, so each change builds on the latest state rather than on a
     * copy taken earlier.
     */
    private sealed interface Message {
        data class OnLoaded(val state: State) : Message
        data class OnStateChanged(val change: State.() -> State) : Message
    }

    private inner class SettingsExecutor :
        CoroutineExecutor<DhikrCounterEvent, Unit, State, Message, SettingsEvent>() {

        /**
         * Reads each setting and passes the current state's field as its fallback, so a missing
         * key keeps the State() default. It then dispatches the result as one replacement.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val prefs = preferences.store()
                val state = state()
                dispatch(
                    Message.OnLoaded(
                        state.copy(
                            dhikrCount = prefs.getDhikrCount(state.dhikrCount),
                            dhikrColor = getDhikrColor(prefs, state.dhikrColor),
                            dhikrSize = getDhikrSize(prefs, state.dhikrSize),
                            dhikrVolume = getDhikrVolume(prefs, state.dhikrVolume),
                            dhikrVibrationDuratioin = prefs.getDhikrVibrationDuration(state.dhikrVibrationDuratioin),
                            dhikrSoundType = prefs.getDhikrSound(state.dhikrSoundType),
                        )
                    )
                )
            }
        }

        /**
         * Each value change updates the state at once and saves it in a separate coroutine, so the
         * screen never waits for the write.
         */
        override fun executeIntent(intent: DhikrCounterEvent) {
            val prefs = preferences.store()
            when (intent) {
                is DhikrCounterEvent.OnChangeDhikrCount -> {
                    // Picking a count or a sound also closes its dialog. Color, size, volume and
                    // vibration changes leave the open option as it is.
                    change { copy(dhikrCount = intent.count, dialogOptions = DialogOptions.Idle) }
                    save { prefs.setDhikrCount(intent.count) }
                }

                is DhikrCounterEvent.OnChangeDhikrColor -> {
                    change { copy(dhikrColor = intent.color) }
                    save { prefs.setDhikrColor(intent.color) }
                }

                is DhikrCounterEvent.OnChangeDhikrSize -> {
                    change { copy(dhikrSize = intent.size) }
                    save { prefs.setDhikrSize(intent.size) }
                }

                is DhikrCounterEvent.OnChangeDhikrVolume -> {
                    change { copy(dhikrVolume = intent.volume) }
                    save { prefs.setDhikrVolume(intent.volume) }
                }

                is DhikrCounterEvent.OnChangeDhikrVibrationDuration -> {
                    change { copy(dhikrVibrationDuratioin = intent.duration) }
                    save { prefs.setDhikrVibrationDuration(intent.duration) }
                }

                is DhikrCounterEvent.OnChangeDhikrSound -> {
                    change { copy(dhikrSoundType = intent.soundType, dialogOptions = DialogOptions.Idle) }
                    // Only the sound's name is written, so loading rebuilds the type from that
                    // string.
                    save { prefs.setDhikrSound(intent.soundType.name) }
                }

                // The color picker lives in settingsOption, separate from dialogOptions, and it
                // opens on the current color.
                DhikrCounterEvent.OnShowColorPicker -> change { copy(settingsOption = CounterState.ColorPicking(dhikrColor)) }

                DhikrCounterEvent.OnShowCountPicker -> change {
                    // The offered counts come from a fresh DhikrCounterIntent.State(), that is,
                    // its default list, and not from this store's state.
                    copy(dialogOptions = DialogOptions.CountPicking(dhikrCount, DhikrCounterIntent.State().availableCounts))
                }

                DhikrCounterEvent.OnShowSoundPicker -> change { copy(dialogOptions = DialogOptions.SoundPicking(dhikrSoundType)) }

                DhikrCounterEvent.OnDismissOption -> change { copy(settingsOption = CounterState.CounterIdle.instance) }

                DhikrCounterEvent.OnDismissDialog -> change { copy(dialogOptions = DialogOptions.Idle) }

                // Publishes without any write, unlike the value changes above.
                DhikrCounterEvent.OnUpdateDhikrSettings -> publish(SettingsEvent.OnSettingsChanged)
            }
        }

        private fun change(change: State.() -> State) = dispatch(Message.OnStateChanged(change))

        /**
         * Reports the change only once it is stored, so the counter reads the new value.
         */
        private fun save(block: suspend () -> Unit) {
            // If block throws, the coroutine ends before publish, so no OnSettingsChanged is sent
            // for that change.
            scope.launch {
                block()
                publish(SettingsEvent.OnSettingsChanged)
            }
        }
    }

    private object SettingsReducer : Reducer<State, Message> {
        /**
         * OnLoaded replaces every field, including settingsOption and dialogOptions.
         */
        override fun State.reduce(msg: Message): State = when (msg) {
            is Message.OnLoaded -> msg.state
            is Message.OnStateChanged -> msg.change(this)
        }
    }
}
