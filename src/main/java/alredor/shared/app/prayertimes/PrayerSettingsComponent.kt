/*
 * Declares the contract of a settings screen component. It publishes its screen state as an
 * observable Model, receives Intent2 values from an injected Observable and reports Action values
 * to an injected Consumer. The remaining methods are entry points for the UI to call.
 */
package alredor.shared.app.prayertimes

import app.db.OfflineCity
import app.shared.PlaceInfo
import alredor.core.AppUser
import alredor.core.UserPlace
import app.broadcast.Dismissible
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import com.arkivanov.decompose.value.Value

interface PrayerSettingsComponent : Dismissible {
    val state: Value<Model>

    data class Model(
        val user: AppUser?,
        val placeSearchable: Boolean,
        val coordinate: Coordinate,
        val inSearchMode: Boolean,
        val queryText: String?,
        val searchResult: List<PlaceInfo>,
        val isDuplicate: Boolean,
    )

    /**
     * Wiring supplied by whoever creates the component: intentChannel carries inbound Intent2
     * values, and outputConsumer receives outbound Action values.
     */
    interface Dependencies {
        val outputConsumer: Consumer<Action>
        val intentChannel: Observable<Intent2>
    }

    sealed interface Intent2 {
        data class OnSelectOfflineCity(val city: OfflineCity) : Intent2
    }

    sealed interface Action {
        data object OnOpenOfflineCities : Action
        data class OnPlacesUpdated(val place: UserPlace) : Action
    }

    fun openOfflineCities()

    fun onQueryChanged(query: String?)

    fun showPlace(place: PlaceInfo)

    fun goBack()

    fun showOfflineCities()

    fun addPlace()

    fun onSearchClicked()

    fun onClickAcceptDeviceLocation()
}
