/*
 * Declares the offline city store contract: intents for filtering and selecting, a selection
 * label, and state holding the displayed list alongside the full loaded list.
 */
package alredor.shared.app.onboarding

import app.db.OfflineCity
import com.arkivanov.mvikotlin.core.store.Store
import alredor.shared.app.onboarding.OfflineCitiesStore.Intent2
import alredor.shared.app.onboarding.OfflineCitiesStore.Label
import alredor.shared.app.onboarding.OfflineCitiesStore.State

interface OfflineCitiesStore : Store<Intent2, State, Label> {

    /**
     * cities is what the UI shows; availableCities is the unfiltered source for every filter.
     */
    data class State(
        val cities: List<OfflineCity> = emptyList(),
        val availableCities: List<OfflineCity> = emptyList(),
    )

    sealed interface Intent2 {
        data class OnFilterCity(val query: String) : Intent2
        data class OnSelectCity(
            val city: OfflineCity,
        ) : Intent2
    }

    sealed interface Label {
        data class OnSelectCity(
            val city: OfflineCity,
        ) : Label
    }
}
