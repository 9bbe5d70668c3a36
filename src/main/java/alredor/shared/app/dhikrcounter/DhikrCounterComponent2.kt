/*
 * Declares the contract of a dhikr counter screen. Callers observe a Model through a Decompose
 * Value and drive the screen with click, picker and setter callbacks. Settings changes leave as
 * Output values sent to the Consumer supplied in Dependencies. Being Dismissible, the screen can
 * also be dismissed like other broadcast components.
 */
package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType
import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

interface DhikrCounterComponent2 : Dismissible {

    val model: Value<Model>

    fun onDhikrClick()

    fun onClearClick()

    fun onSwitchSoundType()

    fun setDhikrSize(dhikrSize: Float)

    fun onOpenSettings()

    fun setDhikrVolume(dhikrVolume: Float)

    fun setDhikrColor(dhikrColor: Long)

    fun onBack()

    fun setDhikrSoundType(dhikrSoundType: String)

    fun setDhikrVibrationDuration(duration: Long)

    fun selectCount(count: Int)

    fun onDismissDialog()

    fun onShowColorPicker()

    fun onShowCountPicker()

    fun onShowSoundPicker()

    fun onDismissOption()

    fun onUpdateDhikrSettings()

    interface Output {

        data object OnSettingsUpdated : Output
    }

    interface Dependencies {

        val store: Consumer<Output>
    }

    /**
     * An immutable snapshot for the view, since every field is a val: a changed screen arrives as
     * a new instance through model, never as fields changing in place.
     */
    data class Model(
        val dhikrCount: Int,
        val dhikrColor: Long,
        val dhikrSize: Float,
        val dhikrSoundType: DhikrSoundType,
        val dhikrVolume: Float,
        val dhikrVolumeRange: ClosedFloatingPointRange<Float>,
        val dhikrVibrationDuratioin: Long,
        val dhikrDuratioinRange: IntRange,
        val settingsOption: CounterState,
        val dialogOptions: DialogOptions,
    )
}
