/*
 * Connects the counter's internal DhikrCounterIntent types to the public DhikrComponent types. One
 * mapper copies the state into the UI Model field by field, one maps navigation intents to
 * outputs, and one maps incoming events to user intents. createComponent passes the context,
 * dependencies and back callback to DhikrCounterComponentImpl.
 */
package alredor.shared.app.dhikrcounter

import app.broadcast.ComponentContext as AppComponentContext

internal val counterModelMapper: (DhikrCounterIntent.State) -> DhikrComponent.Model = {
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

internal val navigationEventMapper: (DhikrCounterIntent.NavigationIntent) -> DhikrComponent.Output = {
    when (it) {
        DhikrCounterIntent.NavigationIntent.OnOpenSettings -> DhikrComponent.Output.OnOpenSettings
    }
}

/**
 * This when is an expression over a sealed interface and has no else branch, so a new Event
 * subtype will not compile until it is mapped here.
 */
internal val userEventMapper: (DhikrComponent.Event) -> DhikrCounterIntent.UserIntent = {
    when (it) {
        DhikrComponent.Event.OnUpdateSettings -> DhikrCounterIntent.UserIntent.OnSettingsUpdated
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
