package alredor.shared.app.dhikrcounter

import app.broadcast.ComponentContext as AppComponentContext

/**
 * Every field is copied one to one, so a new Model field must also be added here.
 */
internal val modelMapper: (NavigationSettings.DhikrCounterState) -> DhikrComponent.Model = {
    DhikrComponent.Model(
        dhikrColor = it.dhikrColor,
        dhikrSize = it.dhikrSize,
        dhikrSoundType = it.dhikrSoundType,
        dhikrCount = it.dhikrCount,
        totalCount = it.totalCount,
        dhikrVolume = it.dhikrVolume,
        availableCounts = it.availableCounts,
        selectedCount = it.selectedCount
    )
}

/**
 * The exhaustive when forces each new NavigationIntent to get a mapping.
 */
internal val navigationEventMapper: (NavigationSettings.NavigationIntent) -> DhikrComponent.Output = {
    when (it) {
        NavigationSettings.NavigationIntent.OnOpenSettings -> DhikrComponent.Output.OnOpenSettings
    }
}

/**
 * OnUpdateSettings becomes OnSettingsUpdated for the state store.
 */
internal val userEventMapper: (DhikrComponent.Event) -> NavigationSettings.UserIntent = {
    when (it) {
        DhikrComponent.Event.OnUpdateSettings -> NavigationSettings.UserIntent.OnSettingsUpdated
    }
}

fun createComponent(
    componentContext: AppComponentContext,
    dependencies: DhikrComponent.Dependencies,
    navigateBack: () -> Unit
): DhikrComponent =
    DhikrCounterComponentImpl(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack
    )
