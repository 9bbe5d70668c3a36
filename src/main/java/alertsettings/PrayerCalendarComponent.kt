/*
 * Shows a scrolling calendar of monthly prayer times with Hijri dates, backed by an MVIKotlin
 * store obtained through the instance keeper. At startup the bootstrapper makes CalendarFeature
 * load the user's first place and its prayer method, then compute three months centred on today.
 * After that, loadNextMonths and loadPreviousMonths each add one month at an end of the list.
 * CalendarFeature computes each day's schedule and Hijri date and dispatches messages that
 * CalendarReducer folds into MonthsStore.State, which modelMapper turns into the exposed model.
 * Paging needs params and at least one month in state, so it does nothing until the first load has
 * finished.
 */
package alertsettings

import app.auth2.PhoneDelegate
import app.broadcast.ComponentContext
import app.broadcast.ErrorHandler
import app.broadcast.LocationProvider
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.db.AppDatabase
import app.db.PrayerMethod
import app.measure.ApiClient
import app.prefs.Preferences
import app.prefs.getAppUser
import app.shared.MediaService
import app.shared.MediaSession
import billing3.BillingGateway
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.backhandler.BackHandler
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import hijri.HijriDateConverter
import hijri.HijriDateInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.atTime
import kotlinx.datetime.minus
import kotlinx.datetime.offsetAt
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.todayIn
import alredor.core.UserPlace
import alredor.shared.app.prayerchecker.isSameDay
import alredor.shared.app.prayertimes.getJuristicMethod
import alredor.shared.model.Profile
import prayer.PrayerTimes
import prayer.toLocalSchedule

class PrayerCalendarComponent(
    private val componentContext: ComponentContext,
    private val navigateBack: () -> Unit
) : MonthsComponent, ComponentContext by componentContext {

    /**
     * The store is obtained from instanceKeeper with getOrCreateStore, and CalendarStore is only
     * built inside the lambda when a new one is created.
     */
    private val store =
        instanceKeeper.getOrCreateStore<CalendarStore> {
            CalendarStore()
        }

    /**
     * The exposed model follows every store state change, passed through modelMapper.
     */
    override val model =
        store.toStateSource().map(modelMapper)

    /**
     * Messages from CalendarFeature to CalendarReducer: one carries the loaded place and method,
     * one carries computed months, and three Started/Ended pairs set and clear the loading,
     * loadingNext and loadingPrevious flags.
     */
    sealed interface CalendarMsg {
        data class OnPlaceAndMethodLoaded(
            val place: UserPlace,
            val method: PrayerMethod
        ) : CalendarMsg

        data class OnPrayerTimesCalculated(
            val months: List<MonthPrayerTimes>
        ) : CalendarMsg

        data object OnLoadingStarted : CalendarMsg
        data object OnLoadingEnded : CalendarMsg

        data object OnLoadingNextStarted : CalendarMsg
        data object OnLoadingNextEnded : CalendarMsg

        data object OnLoadingPrevStarted : CalendarMsg
        data object OnLoadingPrevEnded : CalendarMsg
    }

    /**
     * today is read from the system clock in the system time zone once, when the store is created,
     * and then stays fixed in state. The bootstrapper's single Unit action triggers the initial
     * load, and the store emits no labels.
     */
    internal inner class CalendarStore :
        MonthsStore,
        Store<MonthsStore.MonthsAction, MonthsStore.State, Nothing> by storeFactory
            .create(
                name = "PrayerCalendarStore",
                initialState = MonthsStore.State(
                    today = Clock.System.todayIn(TimeZone.currentSystemDefault())
                ),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = this@PrayerCalendarComponent::CalendarFeature,
                reducer = CalendarReducer
            )

    private inner class CalendarFeature :
        CoroutineExecutor<MonthsStore.MonthsAction, Unit, MonthsStore.State, CalendarMsg, Nothing>() {
        // Handles the Unit action from SimpleBootstrapper by starting loadUser in the executor
        // scope.
        override fun executeAction(action: Unit) {
            scope.launch {
                loadUser()
            }
        }

        override fun executeIntent(intent: MonthsStore.MonthsAction) {
            when (intent) {
                MonthsStore.MonthsAction.OnLoadNextMonths -> {
                    val state = state()
                    // A request is dropped while a next load is running and during the one-second
                    // hold after it.
                    if (state.loadingNext) return
                    // params only exists after loadUser, and a month is needed to know where to
                    // continue; without either the request is ignored.
                    val params = state.params ?: return
                    val last = state.months.lastOrNull() ?: return
                    // The reducer keeps months sorted ascending, so the last entry is the latest,
                    // and the new month is one month after its stored date.
                    val nextDate = last.date.plus(1, DateTimeUnit.MONTH)
                    scope.launch {
                        dispatch(CalendarMsg.OnLoadingNextStarted)
                        calculateMonths(params.userPlace, params.method, listOf(nextDate))
                        // Holding loadingNext true for a second after the months are dispatched
                        // makes the guard above reject repeated requests during that time.
                        delay(1000L)
                        dispatch(CalendarMsg.OnLoadingNextEnded)
                    }
                }
                MonthsStore.MonthsAction.OnLoadPreviousMonths -> {
                    val state = state()
                    if (state.loadingPrevious) return
                    val params = state.params ?: return
                    // Sorting makes the first entry the earliest month, so the previous month is
                    // computed from its stored date.
                    val first = state.months.firstOrNull() ?: return
                    val prevDate = first.date.minus(1, DateTimeUnit.MONTH)
                    scope.launch {
                        dispatch(CalendarMsg.OnLoadingPrevStarted)
                        calculateMonths(params.userPlace, params.method, listOf(prevDate))
                        // Same one-second hold as for next months, this time on loadingPrevious.
                        delay(1000L)
                        dispatch(CalendarMsg.OnLoadingPrevEnded)
                    }
                }
            }

        }

        // Does nothing when getAppUser returns null, so params stays unset and paging stays
        // disabled.
        private suspend fun loadUser() {
            getAppUser(preferences.store())?.let { user ->
                val firstPlace = user.places.first()
                // Only the user's first place is used, and first() throws on an empty places list;
                // executeAsOne expects exactly one method row for its methodNameId.
                val method = database.prayerMethodQueries
                    .findByNameId(firstPlace.methodNameId)
                    .executeAsOne()
                // Dispatched before the calculation so that state.params is available to the
                // paging intents.
                dispatch(CalendarMsg.OnPlaceAndMethodLoaded(firstPlace, method))
                val state = state()
                val previousMonth = state.today.minus(1, DateTimeUnit.MONTH)
                // Reversed into ascending order: if today is day 15 of month M, the list becomes
                // day 15 of M-1, M and M+1.
                val initialDates = listOf(
                    state.today.plus(1, DateTimeUnit.MONTH),
                    state.today,
                    previousMonth
                ).reversed()

                // The loading flag spans only the synchronous calculation of these three months.
                dispatch(CalendarMsg.OnLoadingStarted)
                calculateMonths(firstPlace, method, initialDates)
                dispatch(CalendarMsg.OnLoadingEnded)
            }
        }

        // Builds one MonthPrayerTimes per entry of dates, each covering the whole calendar month
        // that contains that date, and dispatches them all together in one message.
        private fun calculateMonths(
            place: UserPlace,
            method: PrayerMethod,
            dates: List<LocalDate>
        ) {
            // hijriConfig holds the system time zone, used for today, each day's start instant,
            // the prayer calculation, the schedule conversion and the Hijri offset.
            val hijriConfig = TimeZone.currentSystemDefault()

            // Re-read on each call, unlike state.today, and used for the isCurrentMonth and
            // isToday flags.
            val today = Clock.System.todayIn(hijriConfig)

            val calcMethod = algorithmMapper(method.algorithm)

            // One PrayerTimes configured from the place and the method is reused for every day of
            // every month in this call.
            val prayerTimes = PrayerTimes {
                this.calcMethod = calcMethod
                this.adjustments = method.adjustments
                latitude = place.latitude
                longitude = place.longitude
                countryCode = place.countryCode
                utcOffsetSeconds = place.gmtOffset
                asrFactor = getJuristicMethod(
                    calcMethod = calcMethod,
                    asrJuristic = place.asrJuristic
                )
                highLatRule = place.highLatitudeMethod
            }

            // Declared outside the month loop, so the Hijri count carries across months when the
            // dates are consecutive months, as in the initial load; a single-month paging load
            // always converts its first day.
            var lastHijriDateInfo: HijriDateInfo? = null

            val cal = dates.map { month ->
                val days = mutableListOf<CalendarDayEntry>()

                // First day of the month
                val start = if (month.dayOfMonth > 1) {
                    // Steps back to day 1: day 15 minus 14 days gives the 1st.
                    month.minus(1, DateTimeUnit.DayBased(month.dayOfMonth - 1))
                } else {
                    month
                }

                // The length comes from java.time, for example 29 for February in a leap year.
                val monthLength = month.toJavaLocalDate().lengthOfMonth()

                // end is exclusive: for a 30-day month, the 1st plus 30 days is the 1st of the
                // next month, so the loop covers days 1 to 30.
                val end = start.plus(1, DateTimeUnit.DayBased(monthLength))

                var currentDate = start

                // isCurrentMonth compares the month's stored date with today through isSameDay,
                // and isToday below also requires it.
                val isCurrentMonth = month.isSameDay(today)

                while (currentDate < end) {
                    // Start of the local day as an instant, used both for the prayer calculation
                    // and for the zone offset.
                    val timestamp = currentDate.atStartOfDayIn(hijriConfig)

                    var hijriDateInfo: HijriDateInfo? = null

                    // Continue the Hijri count from the previous day while its month can't have ended yet
                    lastHijriDateInfo?.let {
                        // A Hijri month lasts 29 or 30 days, so a day before the 29th is always
                        // followed by another day of the same month and is simply incremented. For
                        // example, a previous day 28 gives 29 without conversion, while a previous
                        // day 29 sends the next day to the converter.
                        if (it.day < 29 &&
                            it.date.plus(1, DateTimeUnit.DAY).isSameDay(currentDate)
                        ) {
                            hijriDateInfo = it.copy(
                                date = currentDate,
                                day = it.day + 1
                            )
                        }
                    }

                    val raw = prayerTimes.calculate(
                        date = timestamp,
                        timeZone = hijriConfig
                    )

                    // Converted with the same time zone, and stored as the day's schedule.
                    val utcSchedule = raw.toLocalSchedule(
                        timeZone = hijriConfig
                    )

                    if (hijriDateInfo == null) {

                        // The Hijri date is computed at local noon, with the zone offset in
                        // seconds at the day's start and raw.pending() from that day's
                        // calculation.
                        val noonLocal = currentDate.atTime(12, 0)

                        val zoneOffset = hijriConfig.offsetAt(timestamp)

                        val hijriDate = HijriDateConverter(
                            noonLocal,
                            zoneOffset.totalSeconds,
                            raw.pending(),
                            0
                        ).toInfo()

                        // Only year, month and day are kept, tagged with currentDate so the next
                        // day's check can compare against it.
                        hijriDateInfo = HijriDateInfo(
                            date = currentDate,
                            year = hijriDate.year,
                            month = hijriDate.month,
                            day = hijriDate.day
                        )
                    }

                    // Kept whether copied or converted, so the next iteration can continue from
                    // it.
                    lastHijriDateInfo = hijriDateInfo

                    val isToday =
                        isCurrentMonth && currentDate.isSameDay(today)

                    // hijriDateInfo is non-null here because it was either copied above or set by
                    // the conversion.
                    days.add(
                        CalendarDayEntry(
                            date = currentDate,
                            hijriDateInfo = hijriDateInfo!!,
                            isToday = isToday,
                            schedule = utcSchedule
                        )
                    )

                    currentDate = currentDate.plus(1, DateTimeUnit.DAY)
                }

                // date is the date that was passed in, not the 1st, and the reducer uses it for
                // both duplicate detection and ordering.
                MonthPrayerTimes(
                    date = month,
                    isCurrentMonth = isCurrentMonth,
                    days = days
                )
            }

            dispatch(CalendarMsg.OnPrayerTimesCalculated(cal))
        }
    }

    /**
     * This and the following overrides return the matching service of the wrapped
     * componentContext.
     */
    override val database: AppDatabase get() = componentContext.database

    override val profile: Profile get() = componentContext.profile

    override val apiClient: ApiClient get() = componentContext.apiClient

    /**
     * Leaving the screen is handed to the navigateBack callback supplied by the caller.
     */
    override fun dismiss() {
        navigateBack()
    }

    override val locationProvider: LocationProvider get() = componentContext.locationProvider

    override val preferences: Preferences get() = componentContext.preferences

    override val billing: BillingGateway get() = componentContext.billing

    override val mediaService: MediaService get() = componentContext.mediaService

    override val mediaSession: MediaSession get() = componentContext.mediaSession

    override val instanceKeeper: InstanceKeeper get() = componentContext.instanceKeeper

    override val stateKeeper: StateKeeper get() = componentContext.stateKeeper

    override val backHandler: BackHandler get() = componentContext.backHandler

    override val errorHandler: ErrorHandler get() = componentContext.errorHandler

    override val storeFactory: StoreFactory get() = componentContext.storeFactory

    override val phoneDelegate: PhoneDelegate get() = componentContext.phoneDelegate

    override val lifecycle: Lifecycle
        get() = componentContext.lifecycle

    /**
     * Only sends the intent; the executor's guards decide whether a month is added.
     */
    override fun loadNextMonths() {
        store.accept(MonthsStore.MonthsAction.OnLoadNextMonths)
    }

    override fun loadPreviousMonths() {
        store.accept(MonthsStore.MonthsAction.OnLoadPreviousMonths)
    }

    /**
     * Pure state transitions; each flag message sets or clears exactly one boolean.
     */
    internal object CalendarReducer : Reducer<MonthsStore.State, CalendarMsg> {
        override fun MonthsStore.State.reduce(msg: CalendarMsg): MonthsStore.State = when (msg) {
            is CalendarMsg.OnPlaceAndMethodLoaded -> copy(
                params = CalcParams(
                    userPlace = msg.place,
                    method = msg.method,
                )
            )

            is CalendarMsg.OnPrayerTimesCalculated -> {
                // A new month is kept only when no existing month's date isSameDay its own, so a
                // repeated load leaves the list unchanged. The merged list is then sorted:
                // existing M-1, M, M+1 plus a new M+2 gives four months in ascending order.
                val updatedMonths =
                    (months + msg.months.filter { newMonth ->
                        months.none { it.date.isSameDay(newMonth.date) }
                    }).sortedWith(MonthOrderComparator)

                copy(
                    months = updatedMonths,
                )
            }

            CalendarMsg.OnLoadingStarted -> copy(
                loading = true
            )

            CalendarMsg.OnLoadingEnded -> copy(
                loading = false
            )

            CalendarMsg.OnLoadingNextStarted -> copy(
                loadingNext = true,
            )

            CalendarMsg.OnLoadingNextEnded -> copy(
                loadingNext = false,
            )

            CalendarMsg.OnLoadingPrevStarted -> copy(
                loadingPrevious = true,
            )

            CalendarMsg.OnLoadingPrevEnded -> copy(
                loadingPrevious = false,
            )
        }

        /**
         * Orders months by their stored date, ascending, which makes first and last the earliest
         * and latest for paging.
         */
        private object MonthOrderComparator : Comparator<MonthPrayerTimes> {

            override fun compare(
                first: MonthPrayerTimes,
                second: MonthPrayerTimes
            ): Int {
                return compareValues(first.date, second.date)
            }
        }
    }
}
