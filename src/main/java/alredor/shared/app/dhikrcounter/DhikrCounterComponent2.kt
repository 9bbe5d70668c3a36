package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType

interface DhikrCounterComponent2 : lr.n_2 {

    fun onDhikrClick()

    fun onClearClick()

    fun onSwitchSoundType()

    fun setDhikrSize(dhikrSize: Float)

    fun onOpenSettings()

    fun setDhikrVolume(dhikrVolume: Float)

    fun setDhikrColor(dhikrColor: Long)

    fun onBack()

    /**
     * Takes the sound type as a String, while Model exposes it as DhikrSoundType.
     */
    fun setDhikrSoundType(dhikrSoundType: String)

    fun setDhikrVibrationDuration(duration: Long)

    fun selectCount(count: Int)

    fun onDismissDialog()

    /**
     * OnSettingsUpdated is the only output this component emits.
     */
    interface Output {

        data object OnSettingsUpdated : Output
    }

    interface Dependencies {

        val store: z9.h_2
    }

    /**
     * Built by modelMapper from the settings store state, one field per state field.
     */
    data class Model(
        val dhikrCount: Int,
        val dhikrColor: Long,
        val dhikrSize: Float,
        val dhikrSoundType: DhikrSoundType,
        val dhikrVolume: Float,
        val dhikrVolumeRange: hl.e_2,
        val dhikrVibrationDuratioin: Long,
        val dhikrDuratioinRange: hl.i_2,
        val settingsOption: CounterState,
        val dialogOptions: DialogOptions,
    )
}
