/*
 * Defines the MVIKotlin store contract for the dhikr counter's settings: callers send
 * DhikrCounterEvent values as intents, read State for the current settings, and receive
 * SettingsEvent values as labels, which the store publishes as one-off signals rather than holding
 * them in State.
 */
package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType
import com.arkivanov.mvikotlin.core.store.Store

interface DhikrCounterContract :
    Store<DhikrCounterContract.DhikrCounterEvent, DhikrCounterContract.State, DhikrCounterContract.SettingsEvent> {

    /**
     * The defaults are also the initial settings, and each slider range travels in State beside
     * its value: the volume default 0.1f lies inside 0f..0.5f, and the vibration default 100 lies
     * inside 50..800.
     */
    data class State(
        val dhikrCount: Int = 33,
        val dhikrColor: Long = 0XFF45941B,
        val dhikrSize: Float = 72f,
        val dhikrVolume: Float = 0.1f,
        val dhikrVolumeRange: ClosedFloatingPointRange<Float> = 0f.rangeTo(0.5f),
        val dhikrVibrationDuratioin: Long = 100,
        val dhikrDuratioinRange: IntRange = 50..800,
        val dhikrSoundType: DhikrSoundType = DhikrSoundType.default,
        val settingsOption: CounterState = CounterState.CounterIdle.instance,
        val dialogOptions: DialogOptions = DialogOptions.Idle
    )

    sealed interface DhikrCounterEvent{
        data class OnChangeDhikrCount(val count: Int): DhikrCounterEvent
        data class OnChangeDhikrColor(val color: Long): DhikrCounterEvent
        data class OnChangeDhikrSize(val size: Float): DhikrCounterEvent
        data class OnChangeDhikrVolume(val volume: Float): DhikrCounterEvent
        data class OnChangeDhikrVibrationDuration(val duration: Long): DhikrCounterEvent
        data class OnChangeDhikrSound(val soundType: DhikrSoundType): DhikrCounterEvent
        data object OnShowColorPicker: DhikrCounterEvent
        data object OnShowCountPicker: DhikrCounterEvent
        data object OnShowSoundPicker: DhikrCounterEvent
        data object OnDismissOption: DhikrCounterEvent
        data object OnDismissDialog: DhikrCounterEvent
        data object OnUpdateDhikrSettings: DhikrCounterEvent
    }

    /**
     * As labels, these are not kept in State, so collectors see only the ones emitted while they
     * subscribe.
     */
    sealed interface SettingsEvent {
        data object OnSettingsChanged : SettingsEvent
    }
}
