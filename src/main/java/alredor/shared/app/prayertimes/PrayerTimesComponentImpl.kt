/*
 * Drives the prayer-times screen as an MVIKotlin store. The store's state is mapped to a view
 * model, and its labels become view events. At startup the bootstrapper's single Unit action makes
 * the executor follow the stored app user: it loads the first place and its alert sounds, then
 * computes times for the current instant. Date clicks reuse the place and method held in the last
 * calculation, so they do nothing until that first calculation has been dispatched. Settings and
 * calendar clicks only publish navigation labels, which the binding made in init forwards to
 * output.
 */
package alredor.shared.app.prayertimes

import alertsettings.CalcState
import alertsettings.PrayerAlertDetail
import alertsettings.PrayerCalculation
import alertsettings.PrayerTimesState
import alertsettings.alertSoundsMapper
import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.db.AppDatabase
import app.prefs.Preferences
import app.prefs.observeAppUser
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
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import alredor.core.UserPlace

internal class PrayerTimesComponentImpl(
    private val componentContext: ComponentContext,
    private val dependencies: PrayerTimesView2.ComponentProvider
) : PrayerTimesView2, ComponentContext by componentContext, PrayerTimesView2.ComponentProvider by dependencies {

    /**
     * The store comes through instanceKeeper rather than being built directly. The wrapper reads
     * storeFactory, preferences and database from this component, which delegates them to
     * dependencies.
     */
    private val store = instanceKeeper.getOrCreateStore { PrayerTimesStoreWrapper(component = this) }
    override val state = store.toStateSource().map(stateToModelMapper)

    init {
        // Labels reach output only between the create and destroy lifecycle events.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(intentToOutputMapper) bindTo output
        }
    }

    override fun onClickPrevious() {
        store.accept(PrayerTimesClick.OnSelectPreviousDate.instance)
    }

    override fun onClickSettings() {
        store.accept(PrayerTimesClick.OnClickSettings.instance)
    }

    override fun onClickDate() {
        store.accept(PrayerTimesClick.OnSelectToday.instance)
    }

    override fun onClickNext() {
        store.accept(PrayerTimesClick.OnSelectNextDate.instance)
    }

    override fun onSwitchToCalendarMode() {
        store.accept(PrayerTimesClick.OnSwitchToCalendarMode.instance)
    }

    /**
     * Pure state reducer — no side effects.
     */
    private object PrayerTimesReducer : Reducer<PrayerTimesState, PrayerTimesMessage> {
        /**
         * Each message replaces only its own fields, and no message here changes date, timeZone or
         * offset.
         */
        override fun PrayerTimesState.reduce(msg: PrayerTimesMessage): PrayerTimesState {
            return when (msg) {
                is PrayerTimesMessage.OnPlacesLoaded -> copy(place = msg.place, alerts = msg.alerts)
                is PrayerTimesMessage.OnTimesCalculated -> copy(calcState = CalcState.Calculated(msg.calculation))
            }
        }
    }

    /**
     * Messages dispatched by the executor. Carry immutable fields only.
     */
    private sealed interface PrayerTimesMessage {
        data class OnPlacesLoaded(val place: UserPlace, val alerts: List<PrayerAlertDetail>) : PrayerTimesMessage
        data class OnTimesCalculated(val calculation: PrayerCalculation) : PrayerTimesMessage
    }

    /**
     * Encapsulates the executor and reducer pair so callers use a simple MVI store interface.
     */
    private class PrayerTimesStoreWrapper(
        component: PrayerTimesComponentImpl
    ) : Store<PrayerTimesClick, PrayerTimesState, PrayerTimesNav> by component.storeFactory.create(
        name = "PrayerTimesStore",
        initialState = PrayerTimesState(timeZone = TimeZone.currentSystemDefault(), date = Clock.System.now()),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = { IntentProcessor(component.preferences, component.database) },
        reducer = PrayerTimesReducer
    )

    /**
     * Turns the bootstrap action and click intents into messages and labels. state() returns the
     * reduced state at the moment of each call, so values read after a dispatch already include
     * it.
     */
    private class IntentProcessor(private val preferences: Preferences, private val database: AppDatabase) :
        CoroutineExecutor<PrayerTimesClick, Unit, PrayerTimesState, PrayerTimesMessage, PrayerTimesNav>() {

        // Runs once, from SimpleBootstrapper(Unit). The user collection then runs inside the
        // executor's scope.
        override fun executeAction(action: Unit) {
            scope.launch {
                // collectLatest runs this block again for every new user value. A null user is
                // skipped and leaves the previous place, alerts and calculation in state.
                observeAppUser(preferences.store()).collectLatest { user ->
                    if (user == null) return@collectLatest

                    val places = user.places
                    val sounds = database.prayerSoundQueries.selectAll().executeAsList()
                    val alertSounds = alertSoundsMapper(user.settings.prayerAlerts, sounds)

                    // first() throws when the user has no places, and only this first place is
                    // ever calculated here.
                    val place = places.first()
                    // This is dispatched before the method lookup, so place and alerts are already
                    // in state even if that lookup throws.
                    dispatch(PrayerTimesMessage.OnPlacesLoaded(place, alertSounds))

                    // executeAsOne expects exactly one method row for the place's methodNameId and
                    // throws otherwise.
                    val method = database.prayerMethodQueries.findByNameId(place.methodNameId).executeAsOne()
                    val s = state()
                    // This always uses the current instant, not the state's date, so each user
                    // update shows today shifted by the state's offset.
                    val calc = calculateTimes(place, method, s.timeZone, Clock.System.now(), s.offset)
                    dispatch(PrayerTimesMessage.OnTimesCalculated(calc))
                }
            }
        }

        override fun executeIntent(intent: PrayerTimesClick) {
            when (intent) {
                is PrayerTimesClick.OnSelectPreviousDate -> {
                    val s = state()
                    // Until the bootstrap calculation exists, there is no place or method to
                    // reuse, so the click is ignored.
                    val c = s.calcState as? CalcState.Calculated ?: return
                    val timeZone = s.timeZone
                    // Steps from the calculated local date rather than from an instant, so the
                    // result is midnight in timeZone: a calculation dated day D yields the start
                    // of D−1.
                    val date = c.calculation.date.minus(1, DateTimeUnit.DAY).atStartOfDayIn(timeZone)
                    calculateAndSend(date, c, s)
                }

                is PrayerTimesClick.OnSelectNextDate -> {
                    val s = state()
                    val c = s.calcState as? CalcState.Calculated ?: return
                    val timeZone = s.timeZone
                    // Mirrors the previous-day case one day forward. Repeated clicks chain because
                    // each new calculation stores its own date.
                    val date = c.calculation.date.plus(1, DateTimeUnit.DAY).atStartOfDayIn(timeZone)
                    calculateAndSend(date, c, s)
                }

                is PrayerTimesClick.OnSelectToday -> {
                    val s = state()
                    val c = s.calcState as? CalcState.Calculated ?: return
                    // A fresh clock reading is taken, so today is correct even after midnight.
                    calculateAndSend(Clock.System.now(), c, s)
                }

                is PrayerTimesClick.OnSwitchToCalendarMode -> {
                    publish(PrayerTimesNav.OnSwitchCalendar.instance)
                }

                is PrayerTimesClick.OnClickSettings -> {
                    publish(PrayerTimesNav.OnOpenSettings.instance)
                }
            }
        }

        // Reuses the existing calculation's place and method, so changing the date makes no
        // database read. The state's offset is applied again inside calculateTimes.
        private fun calculateAndSend(date: Instant, c: CalcState.Calculated, s: PrayerTimesState) {
            val calc = calculateTimes(c.calculation.place, c.calculation.method, s.timeZone, date, s.offset)
            dispatch(PrayerTimesMessage.OnTimesCalculated(calc))
        }
    }
}
