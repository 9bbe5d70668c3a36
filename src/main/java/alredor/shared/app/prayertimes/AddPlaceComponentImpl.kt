/*
 * Runs an add-place screen on an MVIKotlin store. UI calls become Intent2 values, and the executor
 * turns each one into Msg values for the reducer, into labels, or both. Labels are mapped and sent
 * to outputConsumer. At bootstrap the executor loads the user, requests the device location and
 * keeps collecting it, treating any fix within 20 km of a saved place as a duplicate. Each way of
 * choosing a place ends either in a Msg that shows it in state or in an OnPlacesUpdated label
 * carrying a UserPlace. The back callback follows inSearchMode.
 */
package alredor.shared.app.prayertimes

import app.broadcast.ComponentContext
import app.broadcast.DeviceLocation
import app.broadcast.createBackCallback
import app.broadcast.withOnChange
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.db.isDefault
import app.prefs.getAppUser
import app.settings.GeoUtils
import app.shared.PlaceDetail
import app.shared.PlaceInfo
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.arkivanov.mvikotlin.extensions.reaktive.states
import com.badoo.reaktive.observable.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import alredor.core.AppUser
import alredor.core.UserPlace

/**
 * Screen logic for adding a place by search, device location or offline city. Chosen places leave
 * as OnPlacesUpdated labels through labelMapper to outputConsumer.
 */
internal class AddPlaceComponentImpl(
    componentContext: ComponentContext,
    dependencies: PrayerSettingsComponent.Dependencies,
    private val navigateBack: () -> Unit,
) : PrayerSettingsComponent, ComponentContext by componentContext, PrayerSettingsComponent.Dependencies by dependencies {

    // Enabled only while the search mode is active, so a back press leaves the search first.
    private val searchMode = createBackCallback(false, ::onExitFromSearchMode)

    private val store: AddPlaceStore = instanceKeeper.getOrCreateStore {
        // The reducer is wrapped with withOnChange, so every reduction that flips inSearchMode
        // also enables or disables the back callback in the same step.
        object : AddPlaceStore, Store<AddPlaceStore.Intent2, AddPlaceStore.State, AddPlaceStore.Label> by storeFactory.create(
            name = "AddPlaceStore",
            initialState = AddPlaceStore.State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = this@AddPlaceComponentImpl::AddPlaceExecutor,
            reducer = withOnChange(AddPlaceReducer) { old, new ->
                if (old.inSearchMode != new.inSearchMode) {
                    // Only a change of inSearchMode touches the callback; other state changes
                    // leave it as it is.
                    searchMode.isEnabled = new.inSearchMode
                }
            },
        ) {}
    }

    private val searchStateHolder = store.toStateSource().map(PrayerTimesComponentFactory.stateMapper)

    init {
        // These bindings live from create to destroy. Labels go out to outputConsumer and intents
        // come in from intentChannel. The inSearchMode flag from the state stream also drives the
        // callback, alongside the reducer hook.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(PrayerTimesComponentFactory.labelMapper) bindTo outputConsumer
            intentChannel.map(PrayerTimesComponentFactory.intentMapper) bindTo store
            store.states.map { it.inSearchMode } bindTo { searchMode.isEnabled = it }
        }
        // The callback is registered only between resume and pause, so a paused screen does not
        // catch back presses.
        lifecycle.subscribe(onResume = { backHandler.register(searchMode) }, onPause = { backHandler.unregister(searchMode) })
    }

    override fun goBack() {
        // Outside search mode the callback is disabled, and then back leaves the screen.
        if (searchMode.isEnabled) {
            // The callback calls onExitFromSearchMode. That leads through OnExitedFromSearchMode
            // to inSearchMode false, which disables the callback again.
            searchMode.onBack()
        } else {
            navigateBack()
        }
    }

    override fun dismiss() {
        navigateBack()
    }

    override fun onSearchClicked() {
        store.accept(AddPlaceStore.Intent2.OnSwitchToSearchMode)
    }

    fun onExitFromSearchMode() {
        store.accept(AddPlaceStore.Intent2.OnExitFromSearchMode)
    }

    override fun onQueryChanged(query: String?) {
        // A null query returns before any intent is sent. Any non-null string, even an empty one,
        // starts a search.
        store.accept(AddPlaceStore.Intent2.OnSearchPlace(query ?: return))
    }

    override fun showPlace(place: PlaceInfo) {
        // Only loads the place's details and marks it selected or duplicate. Nothing is saved
        // until addPlace.
        store.accept(AddPlaceStore.Intent2.OnSelectPlaceAutocomplete(place))
    }

    override fun addPlace() {
        // Acts only while the state's coordinate is a Coordinate.Place. Otherwise the intent does
        // nothing.
        store.accept(AddPlaceStore.Intent2.OnAcceptSelectedPlace)
    }

    override fun onClickAcceptDeviceLocation() {
        // Acts only while the coordinate is still the device location.
        store.accept(AddPlaceStore.Intent2.OnAcceptDeviceLocation)
    }

    override fun openOfflineCities() {
        // Leaves search mode and asks the host, through the OnOpenOfflineCities label, to show the
        // offline city list.
        store.accept(AddPlaceStore.Intent2.OnSelectFromOfflineCities)
    }

    override fun showOfflineCities() {
        store.accept(AddPlaceStore.Intent2.OnSelectFromOfflineCities)
    }

    override val state = searchStateHolder

    /**
     * Results passed from the executor to the reducer only. None of them leave the store.
     */
    private sealed interface Msg {
        data class OnInitialLoaded(val user: AppUser, val placeSearchable: Boolean) : Msg
        data object OnSwitchedToSearchMode : Msg
        data object OnExitedFromSearchMode : Msg
        data class OnLocationUpdated(val location: DeviceLocation) : Msg
        data class OnPlacesFound(val places: List<PlaceInfo>) : Msg
        data class OnPlaceSelected(val place: PlaceDetail) : Msg
        data class OnDuplicateFounded(val place: PlaceDetail) : Msg
    }

    private inner class AddPlaceExecutor :
        CoroutineExecutor<AddPlaceStore.Intent2, Unit, AddPlaceStore.State, Msg, AddPlaceStore.Label>() {

        /**
         * Runs once, from SimpleBootstrapper(Unit). Without a stored user nothing is dispatched
         * and no location is requested.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val placeSearchable = mediaService.isSearchAvailable
                val user = getAppUser(preferences.store())
                if (user != null) {
                    dispatch(Msg.OnInitialLoaded(user, placeSearchable))
                    locationProvider.requestLocation()
                    // collectLatest keeps this coroutine running for the life of the store's
                    // scope, and a newer location cancels handling of the previous one. Null
                    // values are skipped, so the state keeps its last coordinate.
                    locationProvider.stateFlow.collectLatest { location ->
                        if (location != null) {
                            val place = findNearbyPlace(user, location.latitude, location.longitude)
                            val msg = if (place != null) {
                                // A saved place near the device is shown as a duplicate. Its
                                // UserPlace fields are copied one by one into a PlaceDetail.
                                Msg.OnDuplicateFounded(
                                    PlaceDetail(
                                        place.uniqueId,
                                        place.name,
                                        place.latitude,
                                        place.longitude,
                                        place.country,
                                        place.countryCode,
                                        place.gmtOffset,
                                    )
                                )
                            } else {
                                // No saved place is near, so the raw location becomes the
                                // coordinate and can later be accepted.
                                Msg.OnLocationUpdated(location)
                            }
                            dispatch(msg)
                        }
                    }
                }
            }
        }

        override fun executeIntent(intent: AddPlaceStore.Intent2) {
            when (intent) {
                is AddPlaceStore.Intent2.OnSwitchToSearchMode -> dispatch(Msg.OnSwitchedToSearchMode)

                is AddPlaceStore.Intent2.OnExitFromSearchMode -> dispatch(Msg.OnExitedFromSearchMode)

                is AddPlaceStore.Intent2.OnSearchPlace -> scope.launch {
                    // When this yields null, nothing is dispatched and the previous searchResult
                    // stays on screen.
                    val places = errorHandler.executeSafely { mediaService.searchPlaces(intent.queryText) }
                    if (places != null) {
                        dispatch(Msg.OnPlacesFound(places))
                    }
                }

                is AddPlaceStore.Intent2.OnSelectFromOfflineCities -> {
                    // Search mode is left before the label is published, so the screen is out of
                    // search when the city list opens.
                    dispatch(Msg.OnExitedFromSearchMode)
                    publish(AddPlaceStore.Label.OnOpenOfflineCities)
                }

                is AddPlaceStore.Intent2.OnSelectOfflineCity -> scope.launch {
                    val user = getAppUser(preferences.store())
                    if (user != null) {
                        val city = intent.city
                        // Methods are ordered by sortOrder, and the first whose countries contains
                        // the city's countryCode wins, else the first overall. first() throws
                        // NoSuchElementException when the table is empty.
                        val methods = database.prayerMethodQueries.selectAll().executeAsList().sortedBy { it.sortOrder }
                        val method = methods.firstOrNull { it.countries.contains(city.countryCode) }
                            ?: methods.first()
                        val now = Clock.System.now()
                        // A city within 20 km of a saved place publishes nothing and dispatches
                        // nothing, so the screen stays unchanged.
                        if (findNearbyPlace(user, city.latitude, city.longitude) == null) {
                            // The offset comes from the device's current time zone at this moment.
                            // For example, a device at UTC+3 gives 10800 seconds.
                            val place = UserPlace(
                                city.id,
                                city.name,
                                city.country,
                                city.countryCode,
                                city.name,
                                city.latitude,
                                city.longitude,
                                TimeZone.currentSystemDefault().offsetAt(now).totalSeconds,
                                method.nameId,
                            )
                            publish(AddPlaceStore.Label.OnPlacesUpdated(place))
                        }
                    }
                }

                is AddPlaceStore.Intent2.OnSelectPlaceAutocomplete -> scope.launch {
                    // If loading gives no place, the coroutine ends without a message.
                    val place = errorHandler.executeSafely { mediaService.loadPlace(intent.place) } ?: return@launch
                    val user = getAppUser(preferences.store())
                    if (user != null) {
                        dispatch(
                            if (findNearbyPlace(user, place.latitude, place.longitude) != null) {
                                Msg.OnDuplicateFounded(place)
                            } else {
                                Msg.OnPlaceSelected(place)
                            }
                        )
                    }
                }

                is AddPlaceStore.Intent2.OnAcceptDeviceLocation -> {
                    // The coordinate is read when the intent arrives. A Coordinate.Place or any
                    // other kind makes this a no-op.
                    val selection = state().coordinate
                    if (selection is Coordinate.DeviceLocation) {
                        val location = selection.location
                        scope.launch {
                            val place = errorHandler.executeSafely {
                                mediaService.findPlaceByLocation(location.latitude, location.longitude)
                            } ?: return@launch
                            val user = getAppUser(preferences.store())
                            if (user != null) {
                                val now = Clock.System.now()
                                // The looked-up place keeps its own fields, but gmtOffset is
                                // replaced with the device's current offset in seconds.
                                val placeWithOffset = place.copy(
                                    gmtOffset = TimeZone.currentSystemDefault().offsetAt(now).totalSeconds
                                )
                                val existing = findNearbyPlace(user, placeWithOffset.latitude, placeWithOffset.longitude)
                                if (existing != null) {
                                    // A saved place near the result is republished with the new
                                    // latitude and longitude. It keeps its own id, name and method
                                    // rather than gaining a second entry.
                                    val updated = existing.copy(
                                        latitude = placeWithOffset.latitude,
                                        longitude = placeWithOffset.longitude,
                                    )
                                    publish(AddPlaceStore.Label.OnPlacesUpdated(updated))
                                } else {
                                    // With no nearby place, the result only becomes the selection.
                                    // Saving waits for OnAcceptSelectedPlace.
                                    dispatch(Msg.OnPlaceSelected(placeWithOffset))
                                }
                            }
                        }
                    }
                }

                is AddPlaceStore.Intent2.OnAcceptSelectedPlace -> {
                    val selection = state().coordinate
                    if (selection is Coordinate.Place) {
                        val place = selection.place
                        // Prefers a method made for the place's country, then the default one, then the first.
                        val methods = database.prayerMethodQueries.selectAll().executeAsList().sortedBy { it.sortOrder }
                        val method = methods.firstOrNull { it.countries.contains(place.countryCode) }
                            ?: methods.firstOrNull { it.isDefault() }
                            ?: methods.first()
                        scope.launch {
                            // Only the user's existence is checked here. The 20 km check ran when
                            // the place was selected and set isDuplicate.
                            if (getAppUser(preferences.store()) != null) {
                                val userPlace = UserPlace(
                                    place.uniqueId,
                                    place.name,
                                    place.country,
                                    place.countryCode,
                                    place.name,
                                    place.latitude,
                                    place.longitude,
                                    place.gmtOffset,
                                    method.nameId,
                                )
                                // The place keeps the gmtOffset it carried when it was selected.
                                publish(AddPlaceStore.Label.OnPlacesUpdated(userPlace))
                            }
                        }
                    }
                }
            }
        }

        // A saved place closer than 20 km counts as the same place.
        private fun findNearbyPlace(user: AppUser, lat: Double, lng: Double): UserPlace? =
            user.places.find { place -> GeoUtils.distanceKm(place.latitude, place.longitude, lat, lng) < 20.0 }
    }

    private object AddPlaceReducer : Reducer<AddPlaceStore.State, Msg> {
        /**
         * OnInitialLoaded keeps only placeSearchable; the user itself is not stored in state. Both
         * selection messages clear search mode and differ only in the isDuplicate flag. A search
         * result list stays in state after a selection until the next OnPlacesFound.
         */
        override fun AddPlaceStore.State.reduce(msg: Msg): AddPlaceStore.State = when (msg) {
            is Msg.OnInitialLoaded -> copy(placeSearchable = msg.placeSearchable)
            is Msg.OnLocationUpdated -> copy(coordinate = Coordinate.DeviceLocation(msg.location))
            is Msg.OnSwitchedToSearchMode -> copy(inSearchMode = true)
            is Msg.OnExitedFromSearchMode -> copy(inSearchMode = false)
            is Msg.OnPlacesFound -> copy(searchResult = msg.places)
            is Msg.OnPlaceSelected -> copy(coordinate = Coordinate.Place(msg.place), inSearchMode = false, isDuplicate = false)
            is Msg.OnDuplicateFounded -> copy(
                coordinate = Coordinate.Place(msg.place),
                inSearchMode = false,
                isDuplicate = true,
            )
        }
    }
}
