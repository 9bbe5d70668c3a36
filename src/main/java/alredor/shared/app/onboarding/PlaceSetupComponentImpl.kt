/*
 * Runs the onboarding step where the user picks a place and a prayer method, using an MVIKotlin
 * store held in the component's instance keeper. At start the executor loads the saved user, looks
 * up a rough location from the IP address, and listens for device location fixes. The public
 * methods only send actions to the store. The first OnContinue that has both a location and a user
 * loads the prayer methods and marks the location as accepted. The next one builds a UserPlace,
 * saves it on the user in preferences, and only then publishes OnPlaceSelected.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentContext
import app.broadcast.DeviceLocation
import app.core.support.toStateSource
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import app.db.PrayerMethod
import app.db.isDefault
import app.measure.fetchIpGeoLocation
import app.prefs.getAppUser
import app.prefs.setAppUser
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

/**
 * The context and the dependencies are delegated, so lifecycle, instanceKeeper, storeFactory,
 * preferences, database, apiClient, locationProvider and errorHandler are used below without
 * qualification.
 */
internal class PlaceSetupComponentImpl(
    private val componentContext: ComponentContext,
    dependencies: PlaceSetupComponent.PlaceSetupDependencies,
) : PlaceSetupComponent, ComponentContext by componentContext,
    PlaceSetupComponent.PlaceSetupDependencies by dependencies {

    /**
     * getStore keeps this store in the instance keeper, so the store and its state are reused for
     * as long as that keeper lives. SimpleBootstrapper(Unit) makes executeAction run once, when
     * the store is created.
     */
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

    /**
     * Each store state is passed through the model mapper, so the UI only sees the mapped model
     * and never the raw State.
     */
    override val model = store.toStateSource().map(getModelMapper())

    init {
        // With CREATE_DESTROY both bindings last from create to destroy: store labels are mapped
        // and sent to output, and items from input are mapped and fed back into the store as
        // actions.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(getResultMapper()) bindTo output
            input.map(getInputMapper()) bindTo store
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
            when (intent) {
                // Only requests a fix; it arrives through the location updates collected in executeAction.
                is OnBoardingIntent.Action.OnDetectLocation -> locationProvider.requestLocation()
                is OnBoardingIntent.Action.OnSelectOfflineCities -> publish(OnBoardingIntent.Result.OnSelectOfflineCities)
                is OnBoardingIntent.Action.OnSelectMethod -> dispatch(
                    PlaceSetupMessage.OnMethodSelected(intent.method),
                )

                is OnBoardingIntent.Action.OnSelectOfflineCity -> {
                    // A city picked from the offline list is mapped to a DeviceLocation and
                    // flagged accurate, the same as a device fix.
                    dispatch(
                        PlaceSetupMessage.OnLocationUpdated(
                            getCityMapper()(intent.city), true,
                        ),
                    )
                }

                is OnBoardingIntent.Action.OnContinue -> {

                    // OnContinue does nothing until both the location and the user have arrived
                    // through executeAction.
                    val location = state().location ?: return
                    val user = state().user ?: return

                    // The prayer methods have been offered: build the place and store it on the user
                    if (state().locationAccepted) {

                        // If no method is selected, for example when no method matched the country
                        // and none is the default, OnContinue is ignored.
                        val method = state().prayerMethod ?: return

                        val currentTime = Clock.System.now()
                        // The id joins the two names with no separator, so "Paris" and "France"
                        // give "ParisFrance".
                        val id = location.cityName + location.countryName
                        val place = UserPlace(
                            uniqueId = id,
                            name = location.cityName,
                            country = location.countryName,
                            countryCode = location.countryCode,
                            city = location.cityName,
                            latitude = location.latitude,
                            longitude = location.longitude,
                            gmtOffset = TimeZone.currentSystemDefault().offsetAt(currentTime).totalSeconds,
                            methodNameId = method.nameId,
                        )

                        // State is updated right away, before the save finishes, so the user in
                        // state already holds only this place.
                        dispatch(PlaceSetupMessage.OnPlaceAndMethodAccepted(place = place))

                        // places is replaced, not added to, so any earlier places on the user are
                        // dropped.
                        val updateUser = user.copy(
                            places = listOf(place),
                        )

                        // OnPlaceSelected is published only after the user is saved.
                        scope.launch {
                            preferences.store().setAppUser(updateUser)
                            publish(OnBoardingIntent.Result.OnPlaceSelected)
                        }
                    } else {
                        // Offer the methods sorted, preselecting one used in the location's country or else the default
                        scope.launch {
                            // The country match is tried before the default. If two methods list
                            // the location's country code, the one with the lower sortOrder is
                            // picked.
                            val methods = database.prayerMethodQueries.selectAll().executeAsList().sortedBy { it.sortOrder }
                            val selected = methods.firstOrNull { it.countries.contains(location.countryCode) }
                                ?: methods.firstOrNull { it.isDefault() }
                            dispatch(PlaceSetupMessage.OnLocationAccepted(methods, selected))
                        }
                    }
                }
            }
        }

        /**
         * The two launches run at the same time. Whichever OnLocationUpdated is dispatched last
         * sets the location, because the reducer does not compare accuracy.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                // This first dispatch comes before the IP lookup, so the state().user read below
                // already holds the stored user.
                getAppUser(preferences.store())?.let { dispatch(PlaceSetupMessage.OnUserLoaded(it)) }

                errorHandler.executeSafely {
                    val ipInfo = apiClient.fetchIpGeoLocation()
                    // If no user was stored, state().user is null and the country code is neither
                    // saved nor dispatched.
                    state().user?.copy(
                        countryCode = ipInfo.country.code,
                    )?.let {
                        preferences.store().setAppUser(it)
                        dispatch(PlaceSetupMessage.OnUserLoaded(it))
                    }
                    // The IP lookup reports its coordinates as "latitude,longitude"
                    val io = ipInfo.city.location.split(",").map { it.toDouble() }
                    // The reverse-geocoded location becomes the result of executeSafely. A null
                    // result skips the dispatch, and otherwise it is stored as an inaccurate
                    // location.
                    locationProvider.reverseGeocode(io[0], io[1])
                }?.let { dispatch(PlaceSetupMessage.OnLocationUpdated(it, false)) }
            }

            scope.launch {
                // filterNotNull skips empty provider states. collectLatest dispatches each fix as
                // accurate for as long as the store scope lives.
                locationProvider.stateFlow.filterNotNull().collectLatest {
                    dispatch(PlaceSetupMessage.OnLocationUpdated(it, true))
                }
            }
        }
    }

    /**
     * OnLocationAccepted sets locationAccepted, which switches the next OnContinue from offering
     * methods to saving the place.
     */
    object PlaceSetupReducer : Reducer<OnBoardingIntent.State, PlaceSetupMessage> {
        /**
         * Each message produces a new State copy and touches only the fields named in that branch.
         */
        override fun OnBoardingIntent.State.reduce(msg: PlaceSetupMessage): OnBoardingIntent.State =
            when (msg) {
                is PlaceSetupMessage.OnUserLoaded -> copy(user = msg.user)
                is PlaceSetupMessage.OnLocationUpdated -> copy(location = msg.location,
                    accurateLocation = msg.accurate)

                is PlaceSetupMessage.OnLocationAccepted -> copy(
                    availableMethods = msg.availablePrayerMethods,
                    prayerMethod = msg.selectedMethod,
                    locationAccepted = true,
                )

                is PlaceSetupMessage.OnMethodSelected -> {
                    // The method is stored without being checked against availableMethods.
                    copy(prayerMethod = msg.method)
                }

                is PlaceSetupMessage.OnPlaceAndMethodAccepted -> copy(
                    user = user?.copy(
                        places = listOf(msg.place),
                    ),
                )
            }
    }


    /**
     * These messages only travel from the executor to the reducer. Results that leave the store go
     * through OnBoardingIntent.Result instead.
     */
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
