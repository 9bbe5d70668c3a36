/*
 * Backs the prayer settings screen by running a store that loads the user's selected place,
 * calculation method, alert sounds and widget flags, and keeps them current as the saved user
 * changes. UI callbacks become events that the inner executor handles. Most handlers read the app
 * user from preferences, write back a changed copy, and then send an internal message that the
 * reducer folds into the state, mostly to open or close a dialog. Labels published by the
 * executor, and events arriving on the input stream, are bridged through mappers while the
 * lifecycle is between create and destroy.
 */
package alredor.shared.app.prayertimes

import alertsettings.PrayerAlertDetail
import alertsettings.PrayerSettingsState as PrayerSettingsContent
import alertsettings.alertSoundsMapper
import app.settings.Madhab
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.broadcast.ComponentContext as AppComponentContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import alredor.core.UserPlace
import app.settings.CalculationMethod
import app.core.support.toStateSource
import app.db.PrayerMethod
import app.db.PrayerSound
import app.db.isDefault
import app.prefs.getAppUser
import app.prefs.observeAppUser
import app.prefs.setAppUser
import com.arkivanov.mvikotlin.core.instancekeeper.getStore

internal class PrayerSettingsComponentImpl(
    componentContext: AppComponentContext,
    dependencies: PrayerTimesView.ViewDependencies,
    private val navigateBack: () -> Unit
) : PrayerTimesView, AppComponentContext by componentContext,
    PrayerTimesView.ViewDependencies by dependencies {

    /**
     * The store is kept by the instance keeper, so it outlives the component across configuration
     * changes. The battery-optimization flag is read from the media service once, when the store
     * is first built.
     */
    private val store = instanceKeeper
        .getStore {
            // Anonymous object that delegates every Store member to the factory-built store. The
            // Unit bootstrapper dispatches one action on start, which makes the executor begin
            // observing the user.
            object : Store<PrayerSettingsEvent, PrayerSettingsState, PrayerTimesEvent> by storeFactory.create(
                name = "PrayerSettingsStore",
                initialState = PrayerSettingsState(
                    ignoreOptimization = mediaService.isIgnoringBatteryOptimization()
                ),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = this@PrayerSettingsComponentImpl::IntentProcessor,
                reducer = ReducerImpl
            ) {}
        }

    /**
     * UI model: the store state exposed as a state source and mapped through stateToModel on each
     * change.
     */
    override val model = store.toStateSource()
        .map(stateToModel)

    init {
        // Both bindings run from lifecycle create to destroy. External input is mapped into store
        // events, and store labels are mapped out to the shared output.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            input.map(selectPlaceMapper) bindTo store
            store.labels.map(calendarModeMapper) bindTo output
        }
    }

    override fun dismiss() {
        navigateBack.invoke()
    }

    /**
     * This handler and each of the others below it only forward an event to the store, and
     * IntentProcessor does the work.
     */
    override fun onSelectPlace(place: UserPlace) {
        store.accept(PrayerSettingsEvent.OnSelectPlace(place))
    }

    override fun onSelectPrayerMethod(method: PrayerMethod) {
        store.accept(PrayerSettingsEvent.OnSelectPrayerMethod(method))
    }

    override fun onSelectHighLatitudeMethod(method: CalculationMethod) {
        store.accept(PrayerSettingsEvent.OnSelectHighLatitudeMethod(method))
    }

    override fun onSelectJuristicMethod(method: Madhab) {
        store.accept(PrayerSettingsEvent.OnSelectJuristicMethod(method))
    }

    override fun onDismissDialog() {
        store.accept(PrayerSettingsEvent.OnDismissDialog)
    }

    override fun reqIgnoreBatteryOptimization() {
        store.accept(PrayerSettingsEvent.OnRequestIgnoreBatteryOptimization)
    }

    override fun onOpenPlaceSettings() {
        store.accept(PrayerSettingsEvent.OnOpenPlaceSettings)
    }

    override fun onAddNewPlace() {
        store.accept(PrayerSettingsEvent.OnOpenAddNewPlace)
    }

    override fun onRemovePlace(place: UserPlace) {
        store.accept(PrayerSettingsEvent.OnRemovePlace(place))
    }

    override fun onOpenMethodSettings() {
        store.accept(PrayerSettingsEvent.OnOpenMethodSettings)
    }

    override fun onOpenJuristicSettings() {
        store.accept(PrayerSettingsEvent.OnOpenJuristicSettings)
    }

    override fun onOpenHighLatitudeSettings() {
        store.accept(PrayerSettingsEvent.OnOpenHighLatitudeSettings)
    }

    override fun onOpenAlertSettings() {
        store.accept(PrayerSettingsEvent.OnOpenAlertSettings)
    }

    override fun onToggleRemindPrayers() {
        store.accept(PrayerSettingsEvent.OnToggleRemindPrayers)
    }

    /**
     * Inner class, so it reaches the component's delegated dependencies (database, mediaService,
     * preferences) directly.
     */
    private inner class IntentProcessor :
        CoroutineExecutor<PrayerSettingsEvent, Unit, PrayerSettingsState, Msg, PrayerTimesEvent>() {

        override fun executeAction(action: Unit) {
            scope.launch {
                // collectLatest cancels an unfinished reload when a newer user arrives, so only
                // the latest user's data is dispatched. A null user is skipped and leaves the
                // state unloaded.
                observeAppUser(preferences.store()).collectLatest { user ->
                    if (user == null) return@collectLatest
                    val places = user.places
                    val sounds = database.prayerSoundQueries.selectAll().executeAsList()
                    val alerts = alertSoundsMapper(user.settings.prayerAlerts, sounds)
                    val remind = user.settings.notifications.prayers
                    // The first stored place is treated as the selected one, so its method drives
                    // the settings.
                    val place = places.first()
                    val method = database.prayerMethodQueries.findByNameId(place.methodNameId).executeAsOne()
                    val widgetSupported = mediaService.isWidgetSupported()
                    val widgetAvailable = mediaService.isWidgetAvailable()
                    dispatch(
                        Msg.OnInitialLoad(place, method, alerts, remind, sounds, widgetSupported, widgetAvailable)
                    )
                }
            }
        }

        override fun executeIntent(intent: PrayerSettingsEvent) {
            when (intent) {
                PrayerSettingsEvent.OnOpenPlaceSettings -> loadPlaces()
                is PrayerSettingsEvent.OnSelectPlace -> selectPlace(intent.place)
                is PrayerSettingsEvent.ResultEvent -> {
                    // Builds a place from a chosen city and selects it. The method list is sorted
                    // by sortOrder, and the first one listing the city's country code wins. If
                    // none lists it, the lowest sortOrder wins. Example: sortOrders 1 and 2 with
                    // the code listed only in 2 gives method 2.
                    val city = intent.result
                    val methods = database.prayerMethodQueries.selectAll().executeAsList().sortedBy { it.sortOrder }
                    val method = methods.firstOrNull { it.countries.contains(city.countryCode) }
                        ?: methods.first()
                    val now = Clock.System.now()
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
                    selectPlace(place)
                }
                is PrayerSettingsEvent.OnRemovePlace -> {
                    // Places can only be removed while the place dialog is shown
                    if (state().dialogOptions !is PrayerSetup.PlaceSetup) return
                    removePlace(intent.place)
                }
                // Publishes a label so the host can open the add-place flow, and closes the dialog
                // in the same step.
                PrayerSettingsEvent.OnOpenAddNewPlace -> {
                    publish(PrayerTimesEvent.OnOpenAddNewPlace.instance)
                    dispatch(Msg.OnDialogDismissed)
                }
                PrayerSettingsEvent.OnOpenMethodSettings -> loadMethods()
                is PrayerSettingsEvent.OnSelectPrayerMethod ->
                    updatePlaceMethod { it.copy(methodNameId = intent.method.nameId) }
                // These two dialogs need no data, so they open immediately without a coroutine.
                PrayerSettingsEvent.OnOpenJuristicSettings -> dispatch(Msg.OnJuristicSettingsOpened)
                PrayerSettingsEvent.OnOpenHighLatitudeSettings -> dispatch(Msg.OnHighLatitudeSettingsOpened)
                is PrayerSettingsEvent.OnSelectJuristicMethod ->
                    updatePlaceMethod { it.copy(asrJuristic = intent.method) }
                is PrayerSettingsEvent.OnSelectHighLatitudeMethod ->
                    updatePlaceMethod { it.copy(highLatitudeMethod = intent.method) }
                // Only a label is published, and the state is left unchanged.
                PrayerSettingsEvent.OnOpenAlertSettings -> publish(PrayerTimesEvent.OnOpenPrayerAlerts.instance)
                PrayerSettingsEvent.OnToggleRemindPrayers -> toggleRemind()
                PrayerSettingsEvent.OnRequestIgnoreBatteryOptimization -> requestBattery()
                PrayerSettingsEvent.OnDismissDialog -> dispatch(Msg.OnDialogDismissed)
            }
        }

        /**
         * Flips the stored prayer-notification flag on a copy of the user and saves it. Nothing
         * happens when no user is saved.
         */
        private fun toggleRemind() {
            scope.launch {
                val user = getAppUser(preferences.store())
                if (user != null) {
                    val updatedUser = user.copy(
                        settings = user.settings.copy(
                            notifications = user.settings.notifications.copy(prayers = !user.settings.notifications.prayers)
                        )
                    )
                    preferences.store().setAppUser(updatedUser)
                    dispatch(Msg.OnDialogDismissed)
                }
            }
        }

        private fun requestBattery() {
            scope.launch {
                // Suspends until the media service reports whether the exemption was granted, then
                // stores that result in the state.
                val granted = mediaService.requestIgnoreBatteryOptimization()
                dispatch(Msg.OnIgnoreBatteryOptimizationChanged(granted))
            }
        }

        /**
         * The place dialog lists every place except the first, selected one. Example: stored [A,
         * B, C] shows [B, C].
         */
        private fun loadPlaces() {
            scope.launch {
                val user = getAppUser(preferences.store())
                if (user != null) {
                    dispatch(Msg.OnPlaceSettingsOpened(user.places.drop(1)))
                }
            }
        }

        private fun loadMethods() {
            scope.launch {
                dispatch(Msg.OnMethodSettingsOpened(database.prayerMethodQueries.selectAll().executeAsList()))
            }
        }

        /**
         * The selected place is read from the state before launching. Nothing happens until the
         * initial load has produced settings.
         */
        private fun updatePlaceMethod(update: (UserPlace) -> UserPlace) {
            val place = state().settings?.selectedPlace ?: return
            scope.launch {
                val user = getAppUser(preferences.store()) ?: return@launch
                val places = user.places.map {
                    // Matches by uniqueId, so only the selected place's entry is rewritten, and
                    // the rest keep their order.
                    if (it.uniqueId == place.uniqueId) update(it) else it
                }
                preferences.store().setAppUser(user.copy(places = places))
                // Runs after the write, so rescheduled alarms and refreshed widgets follow the
                // saved method. The dialog closes only after both finish.
                refreshSchedule()
                dispatch(Msg.OnDialogDismissed)
            }
        }

        /**
         * Removes every entry with the given uniqueId and saves the result, then refreshes the
         * open dialog's list.
         */
        private fun removePlace(place: UserPlace) {
            scope.launch {
                val user = getAppUser(preferences.store()) ?: return@launch
                val places = user.places.filter {
                    it.uniqueId != place.uniqueId
                }
                // Removing the last place is ignored, so at least one stored place remains to act
                // as the selected one.
                if (places.isEmpty()) return@launch
                preferences.store().setAppUser(user.copy(places = places))
                // The refreshed list again omits the first entry. Example: [A, B, C] minus B gives
                // [A, C], and the dialog shows [C].
                dispatch(Msg.OnPlaceSettingsOpened(places.drop(1)))
            }
        }

        private fun selectPlace(place: UserPlace) {
            scope.launch {
                val user = getAppUser(preferences.store()) ?: return@launch
                // The first place in the list is the selected one
                val places = user.places.toMutableList()
                // Removing an equal entry first prevents duplicates. Example: [A, B, C] selecting
                // C gives [C, A, B]. A new place from a city result is simply prepended.
                places.remove(place)
                places.add(0, place)
                preferences.store().setAppUser(user.copy(places = places))
                refreshSchedule()
                val selected = places.first()
                val methods = database.prayerMethodQueries.selectAll().executeAsList()
                // Saved method first, then the method of the place's country, then the default one
                val method = methods.firstOrNull { it.nameId == selected.methodNameId }
                    ?: methods.firstOrNull { it.countries.contains(selected.countryCode) }
                    ?: methods.first { it.isDefault() }
                dispatch(Msg.OnPlaceChanged(selected, method))
            }
        }

        /**
         * Alarms are rescheduled before widgets are updated. Both are suspend calls on the media
         * service.
         */
        private suspend fun refreshSchedule() {
            mediaService.rescheduleAlarms()
            mediaService.updateWidgets()
        }
    }

    private object ReducerImpl : Reducer<PrayerSettingsState, Msg> {
        /**
         * Pure state transitions. Every message replaces only the fields it names via copy and
         * leaves the others as they were.
         */
        override fun PrayerSettingsState.reduce(msg: Msg): PrayerSettingsState =
            when (msg) {
                is Msg.OnInitialLoad -> copy(
                    settings = PrayerSettingsContent(
                        selectedPlace = msg.place,
                        method = msg.method,
                        alerts = msg.alerts,
                        remindPrayers = msg.remind,
                        notificationSounds = msg.sounds,
                        isWidgetSupported = msg.widgetSupported,
                        isAvailable = msg.widgetAvailable,
                        showHighLatitude = kotlin.math.abs(msg.place.latitude) > 48.6
                    )
                )

                is Msg.OnPlaceSettingsOpened -> copy(
                    dialogOptions = PrayerSetup.PlaceSetup(msg.places)
                )

                is Msg.OnPlaceChanged -> copy(
                    settings = settings?.copy(selectedPlace = msg.place, method = msg.method),
                    dialogOptions = PrayerSetup.NoneSetup
                )

                is Msg.OnMethodSettingsOpened -> copy(
                    dialogOptions = PrayerSetup.MethodSetup(
                        msg.methods
                    )
                )

                Msg.OnJuristicSettingsOpened -> copy(
                    dialogOptions = PrayerSetup.JuristicSetup
                )

                Msg.OnHighLatitudeSettingsOpened -> copy(
                    dialogOptions = PrayerSetup.HighLatitudeSetup
                )

                Msg.OnDialogDismissed -> copy(
                    dialogOptions = PrayerSetup.NoneSetup
                )

                is Msg.OnIgnoreBatteryOptimizationChanged -> copy(
                    ignoreOptimization = msg.granted
                )
            }
    }

    /**
     * Internal messages from executor to reducer. They never leave this component, unlike the
     * published labels.
     */
    private sealed interface Msg {
        data object OnDialogDismissed : Msg
        data object OnHighLatitudeSettingsOpened : Msg
        data object OnJuristicSettingsOpened : Msg

        data class OnIgnoreBatteryOptimizationChanged(
            val granted: Boolean
        ) : Msg

        data class OnInitialLoad(
            val place: UserPlace,
            val method: PrayerMethod,
            val alerts: List<PrayerAlertDetail>,
            val remind: Boolean,
            val sounds: List<PrayerSound>,
            val widgetSupported: Boolean,
            val widgetAvailable: Boolean,
        ) : Msg

        data class OnMethodSettingsOpened(
            val methods: List<PrayerMethod>,
        ) : Msg

        data class OnPlaceChanged(
            val place: UserPlace,
            val method: PrayerMethod
        ) : Msg

        data class OnPlaceSettingsOpened(
            val places: List<UserPlace>
        ) : Msg
    }

}
