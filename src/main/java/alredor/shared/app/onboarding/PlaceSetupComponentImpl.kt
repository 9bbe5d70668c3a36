package alredor.shared.app.onboarding

import app.broadcast.ComponentContext
import app.broadcast.DeviceLocation
import app.core.support.toStateSource
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import app.db.PrayerMethod
import app.db.isDefault
import app.measure.fetchIpGeoLocation
import app.prefs.getUser
import app.prefs.saveUser
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import alredor.core.AppUser
import alredor.core.UserPlace

internal class PlaceSetupComponentImpl(
    private val componentContext: ComponentContext,
    dependencies: PlaceSetupComponent.PlaceSetupDependencies,
) : PlaceSetupComponent, ComponentContext by componentContext,
    PlaceSetupComponent.PlaceSetupDependencies by dependencies {

    private val store: OnBoardingIntent = instanceKeeper.getStore {
        object : OnBoardingIntent,
            Store<OnBoardingIntent.Action, OnBoardingIntent.State, OnBoardingIntent.Result> by storeFactory.create(
                name = "NotificationSetupStore",
                initialState = OnBoardingIntent.State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = this@PlaceSetupComponentImpl::PlaceSetupExecutor,
                reducer = PlaceSetupReducer,
            ) {}
    }

    override val model = store.toStateSource().map(stateToModel)

    init {
        // The bindings live from create to destroy of this component's lifecycle.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(labelToOutput) bindTo output
            input.map(inputToIntent) bindTo store
        }
    }

    override fun selectMethod(method: PrayerMethod) {
        store.accept(OnBoardingIntent.Action.OnSelectMethod(method))
    }

    override fun showOfflineCities() {
        store.accept(OnBoardingIntent.Action.OnSelectOfflineCities)
    }

    override fun detectLocation() {
        store.accept(OnBoardingIntent.Action.OnDetectLocation)
    }

    override fun continueSetup() {
        store.accept(OnBoardingIntent.Action.OnContinue)
    }

    inner class PlaceSetupExecutor :
        CoroutineExecutor<OnBoardingIntent.Action, Unit, OnBoardingIntent.State, PlaceSetupMessage, OnBoardingIntent.Result>() {
        override fun executeIntent(intent: OnBoardingIntent.Action) {
            // Only requests a fix; it arrives through locationUpdates collected in executeAction.
            when (intent) {
                is OnBoardingIntent.Action.OnContinue -> locationProvider.requestLocation()
                is OnBoardingIntent.Action.OnSelectOfflineCities -> publish(OnBoardingIntent.Result.OnSelectOfflineCities)
                is OnBoardingIntent.Action.OnSelectMethod -> dispatch(
                    PlaceSetupMessage.OnMethodSelected(intent.method),
                )

                is OnBoardingIntent.Action.OnSelectOfflineCity -> {
                    // A city chosen from the offline list counts as accurate.
                    dispatch(
                        PlaceSetupMessage.OnLocationUpdated(
                            cityMapper(intent.city), true,
                        ),
                    )
                }

                is OnBoardingIntent.Action.OnDetectLocation -> {

                    // Both the location and the stored user must already be in state; until then
                    // this action does nothing.
                    val location = state().location ?: return
                    val user = state().user ?: return

                    // The prayer methods have been offered: build the place and store it on the user
                    if (state().loading) {

                        // Method is null when no method lists the country and none is the default;
                        // the place is then not saved.
                        val method = state().method ?: return

                        // utcOffset uses the device's zone at this instant, not the location's; a
                        // device at UTC+5 stores 18000 seconds.
                        val currentTime = Clock.System.now()
                        // Plain concatenation with no separator, e.g. "Tashkent" + "Uzbekistan"
                        // gives "TashkentUzbekistan".
                        val id = location.city + location.country
                        val place = UserPlace(
                            id = id,
                            name = location.city,
                            state = location.region,
                            country = location.country,
                            city = location.city,
                            latitude = location.latitude,
                            longitude = location.longitude,
                            utcOffset = TimeZone.currentSystemDefault().offsetAt(currentTime).totalSeconds,
                            calculationMethod = method.name,
                            isSelected = false,
                        )

                        // State takes the place before the save finishes, so the model shows it
                        // even while persisting.
                        dispatch(PlaceSetupMessage.OnPlaceAndMethodAccepted(place = place))

                        // Any earlier places are replaced by this single place.
                        val updateUser = user.copy(
                            places = listOf(place),
                        )

                        // OnPlaceSaved is published only after saveUser returns.
                        scope.launch {
                            prefsStore.preferences.saveUser(updateUser)
                            publish(OnBoardingIntent.Result.OnPlaceSaved)
                        }
                    } else {
                        // Offer the methods sorted, preselecting one used in the location's country or else the default
                        scope.launch {
                            // Reads the current snapshot only; an empty list leaves the selection
                            // null.
                            val methods = database.prayerMethods.all.value.sortedBy { it.sortOrder }
                            val selected = methods.firstOrNull { it.countries.contains(location.country) }
                                ?: methods.firstOrNull { it.isDefault() }
                            dispatch(PlaceSetupMessage.OnLocationAccepted(methods, selected))
                        }
                    }
                }
            }
        }

        /**
         * The SimpleBootstrapper(Unit) runs this once when the store starts.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                // Loaded first in the same coroutine, so the user read below is present whenever
                // one is stored; with none, countryCode is not saved.
                prefsStore.preferences.getUser()?.let { dispatch(PlaceSetupMessage.OnUserLoaded(it)) }

                // A null result dispatches nothing and leaves the location untouched.
                errorHandler.safeCall {
                    val ipInfo = apiClient.fetchIpGeoLocation()
                    state().user?.copy(
                        countryCode = ipInfo.country.code,
                    )?.let { prefsStore.preferences.saveUser(it) }
                    // The IP lookup reports its coordinates as "latitude,longitude"
                    val io = ipInfo.location.coordinates.split(",").map { it.toDouble() }
                    // Index 0 is latitude and 1 longitude, e.g. "41.3,69.2"; a part that is not a
                    // number throws inside safeCall.
                    locationProvider.fetchPlace(io[0], io[1])
                }?.let { dispatch(PlaceSetupMessage.OnLocationUpdated(it, false)) }
            }

            scope.launch {
                // Device fixes are marked accurate, unlike the IP estimate; each one replaces the
                // stored location.
                locationProvider.locationUpdates.filterNotNull().collectLatest {
                    dispatch(PlaceSetupMessage.OnLocationUpdated(it, true))
                }
            }
        }
    }

    /**
     * OnLocationAccepted sets loading, which switches the next OnDetectLocation from offering
     * methods to saving the place.
     */
    object PlaceSetupReducer : Reducer<OnBoardingIntent.State, PlaceSetupMessage> {
        override fun OnBoardingIntent.State.reduce(msg: PlaceSetupMessage): OnBoardingIntent.State =
            when (msg) {
                is PlaceSetupMessage.OnUserLoaded -> copy(user = msg.user)
                is PlaceSetupMessage.OnLocationUpdated -> copy(location = msg.location,
                    accurate = msg.accurate)

                is PlaceSetupMessage.OnLocationAccepted -> copy(
                    availableMethods = msg.availablePrayerMethods,
                    method = msg.selectedMethod,
                    loading = true,
                )

                is PlaceSetupMessage.OnMethodSelected -> {
                    copy(method = msg.method)
                }

                is PlaceSetupMessage.OnPlaceAndMethodAccepted -> copy(
                    user = user?.copy(
                        places = listOf(msg.place),
                    ),
                )
            }
    }


    sealed interface PlaceSetupMessage {

        data class OnLocationUpdated(
            val location: DeviceLocation,
            val accurate: Boolean,
        ) : PlaceSetupMessage

        data class OnLocationAccepted(
            val availablePrayerMethods: List<PrayerMethod>,
            val selectedMethod: PrayerMethod?,
        ) : PlaceSetupMessage

        data class OnMethodSelected(val method: PrayerMethod) : PlaceSetupMessage

        data class OnUserLoaded(val user: AppUser) : PlaceSetupMessage

        data class OnPlaceAndMethodAccepted(
            val place: UserPlace,
        ) : PlaceSetupMessage
    }
}
