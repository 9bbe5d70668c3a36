/*
 * Builds the counter component and supplies two mappers that turn the store-side
 * DhikrCounterContract types into the component's public Model and Output.
 */
package alredor.shared.app.dhikrcounter

import alredor.shared.app.dhikrcounter.DhikrCounterContract.SettingsEvent
import app.broadcast.ComponentContext

fun create(
    componentContext: ComponentContext,
    dependencies: DhikrCounterComponent2.Dependencies,
    navigateBack: () -> Unit,
): DhikrCounterComponent2 {
    // Callers get only the interface, and the concrete DhikrCounterComponent2Impl stays behind
    // this factory. navigateBack is passed through without being called here.
    return DhikrCounterComponent2Impl(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack,
    )
}

/**
 * Copies state field for field.
 */
val modelMapper: (DhikrCounterContract.State) -> DhikrCounterComponent2.Model =
    { state: DhikrCounterContract.State ->
        DhikrCounterComponent2.Model(
            dhikrCount = state.dhikrCount,
            dhikrColor = state.dhikrColor,
            dhikrSize = state.dhikrSize,
            dhikrSoundType = state.dhikrSoundType,
            dhikrVolume = state.dhikrVolume,
            dhikrVolumeRange = state.dhikrVolumeRange,
            dhikrVibrationDuratioin = state.dhikrVibrationDuratioin,
            dhikrDuratioinRange = state.dhikrDuratioinRange,
            settingsOption = state.settingsOption,
            dialogOptions = state.dialogOptions,
        )
    }

/**
 * The when is an expression, so it must cover every SettingsEvent. Adding an event stops
 * compilation until it gets a branch that maps it to an Output.
 */
val outputMapper: (event: SettingsEvent) -> DhikrCounterComponent2.Output =
    { event: SettingsEvent ->
        when (event) {
            SettingsEvent.OnSettingsChanged -> {
                DhikrCounterComponent2.Output.OnSettingsUpdated
            }
        }
    }
