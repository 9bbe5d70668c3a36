/*
 * Connects AddPlaceStore to PrayerSettingsComponent. Three mapper lambdas translate store state
 * into the component model, store labels into component actions, and component intents into store
 * intents. create builds the component implementation.
 */
package alredor.shared.app.prayertimes

import app.broadcast.ComponentContext

object PrayerTimesComponentFactory {

    /**
     * Fields are passed by position, so this order must match the Model constructor; swapping two
     * of the Boolean fields would still compile.
     */
    val stateMapper: (AddPlaceStore.State) -> PrayerSettingsComponent.Model = { state ->
        PrayerSettingsComponent.Model(
            state.user,
            state.placeSearchable,
            state.coordinate,
            state.inSearchMode,
            state.queryText,
            state.searchResult,
            state.isDuplicate
        )
    }

    /**
     * The when is an expression over a sealed Label, so adding a Label subtype forces a new branch
     * here.
     */
    val labelMapper: (AddPlaceStore.Label) -> PrayerSettingsComponent.Action = { label ->
        when (label) {
            is AddPlaceStore.Label.OnPlacesUpdated -> PrayerSettingsComponent.Action.OnPlacesUpdated(
                label.place
            )

            is AddPlaceStore.Label.OnOpenOfflineCities -> PrayerSettingsComponent.Action.OnOpenOfflineCities
        }
    }

    /**
     * The when must cover every PrayerSettingsComponent.Intent2 subtype; only OnSelectOfflineCity
     * currently crosses to the store.
     */
    val intentMapper: (PrayerSettingsComponent.Intent2) -> AddPlaceStore.Intent2 =
        { intent ->
            when (intent) {
                is PrayerSettingsComponent.Intent2.OnSelectOfflineCity -> AddPlaceStore.Intent2.OnSelectOfflineCity(
                    intent.city
                )
            }
        }

    fun create(
        componentContext: ComponentContext,
        dependencies: PrayerSettingsComponent.Dependencies,
        navigateBack: () -> Unit,
    ): PrayerSettingsComponent {
        return AddPlaceComponentImpl(componentContext, dependencies, navigateBack)
    }
}
