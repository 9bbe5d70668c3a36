/*
 * Declares an MVIKotlin store for choosing a place. Intent2 values carry search, selection and
 * acceptance actions in. State holds what the screen renders. Label values report one-off events
 * out: a finished UserPlace, or a request to open the offline cities list.
 */
package alredor.shared.app.prayertimes

import app.db.OfflineCity
import app.shared.PlaceInfo
import alredor.core.AppUser
import alredor.core.UserPlace
import com.arkivanov.mvikotlin.core.store.Store

interface AddPlaceStore : Store<AddPlaceStore.Intent2, AddPlaceStore.State, AddPlaceStore.Label> {

    sealed interface Intent2 {
        data class OnSelectPlaceAutocomplete(val place: PlaceInfo) : Intent2
        data class OnSearchPlace(val queryText: String) : Intent2
        data object OnSwitchToSearchMode : Intent2
        data object OnExitFromSearchMode : Intent2
        data object OnSelectFromOfflineCities : Intent2
        data class OnSelectOfflineCity(val city: OfflineCity) : Intent2

        data object OnAcceptDeviceLocation : Intent2
        data object OnAcceptSelectedPlace : Intent2
    }

    sealed interface Label {
        data class OnPlacesUpdated(val place: UserPlace) : Label
        data object OnOpenOfflineCities : Label
    }

    /**
     * Every field has a default, so the initial state has no user, is not searching, and has no
     * query or results.
     */
    data class State(
        val user: AppUser? = null,
        val placeSearchable: Boolean = false,
        val coordinate: Coordinate = Coordinate.default,
        val inSearchMode: Boolean = false,
        val queryText: String? = null,
        val searchResult: List<PlaceInfo> = emptyList(),
        val isDuplicate: Boolean = false,
    )
}
