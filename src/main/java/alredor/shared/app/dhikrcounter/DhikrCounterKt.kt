package alredor.shared.app.dhikrcounter

import alredor.shared.app.dhikrcounter.DhikrCounterSettingsStore.DhikrCounterState
import alredor.shared.app.dhikrcounter.DhikrCounterSettingsStore.SettingsEvent

fun create(
    componentContext: lr.f_2,
    dependencies: DhikrCounterComponent2.Dependencies,
    navigateBack: () -> Unit,
): DhikrCounterComponent2 {
    return DhikrCounterComponent2Impl(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack,
    )
}

/**
 * Copies state field for field; dhikrVibrationDuration and dhikrDurationRange go into the Model
 * fields spelled dhikrVibrationDuratioin and dhikrDuratioinRange.
 */
val modelMapper: (DhikrCounterState) -> DhikrCounterComponent2.Model =
    { state: DhikrCounterState ->
        DhikrCounterComponent2.Model(
            dhikrCount = state.dhikrCount,
            dhikrColor = state.dhikrColor,
            dhikrSize = state.dhikrSize,
            dhikrSoundType = state.dhikrSoundType,
            dhikrVolume = state.dhikrVolume,
            dhikrVolumeRange = state.dhikrVolumeRange,
            dhikrVibrationDuratioin = state.dhikrVibrationDuration,
            dhikrDuratioinRange = state.dhikrDurationRange,
            settingsOption = state.settingsOption,
            dialogOptions = state.dialogOptions,
        )
    }

/**
 * The when has no else branch, so a new SettingsEvent will not compile until it is mapped here.
 */
val outputMapper: (event: SettingsEvent) -> DhikrCounterComponent2.Output =
    { event: SettingsEvent ->
        when (event) {
            SettingsEvent.OnSettingsChanged -> {
                DhikrCounterComponent2.Output.OnSettingsUpdated
            }
        }
    }
