/*
 * Provides a factory that returns the store-backed component as its public view type. It also
 * defines the two mappings that component applies: store state to the UI model, and store labels
 * to parent outputs.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentContext

fun createOfflineCitiesComponent(
    componentContext: ComponentContext,
    dependencies: OfflineCitiesView.Dependencies,
    navigateBack: () -> Unit,
): OfflineCitiesView {
    return OfflineCitiesComponentImpl(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack,
    )
}

/**
 * Only the filtered list reaches the UI; the full loaded list stays in the store.
 */
internal val stateToModel: (OfflineCitiesStore.State) -> OfflineCitiesView.Model = { state ->
    OfflineCitiesView.Model(
        cities = state.cities,
    )
}

internal val intentToOutput: (OfflineCitiesStore.Label) -> OfflineCitiesView.Output = { label ->
    when (label) {
        is OfflineCitiesStore.Label.OnSelectCity -> OfflineCitiesView.Output.OnCitySelected(label.city)
    }
}
