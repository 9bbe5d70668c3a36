/*
 * Runs a Gregorian month calendar marked with Hijri dates as an MVIKotlin store, which the
 * component exposes as a Decompose value mapped to the view model. At startup the bootstrapper's
 * single Unit action loads the user's first place and builds a PrayerTimes calculator from it. It
 * then lays out 13 months around the selected date and gathers the holidays, sending all of them
 * in one message. After that, the Previous and Next intents add three months before or after the
 * loaded range. The loading flag blocks a second request until the reducer prepends or appends the
 * new months and clears it. buildMonths is shared by both paths: it pads each month to whole
 * Monday-to-Sunday weeks and gives each in-month day a Hijri date.
 */
package app.calendar

import alertsettings.algorithmMapper
import app.broadcast.ComponentContext
import app.core.support.toStateSource
import app.core.support.getOrCreateStore
import app.prefs.getAppUser
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import hijri.HijriDateConverter
import hijri.HijriDateInfo
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.atTime
import kotlinx.datetime.minus
import kotlinx.datetime.offsetAt
import kotlinx.datetime.plus
import alredor.shared.app.prayerchecker.isSameDay
import alredor.shared.app.prayertimes.getJuristicMethod
import prayer.PrayerTimes

class HijriCalendarComponent(
    componentContext: ComponentContext,
    private val navigateBack: () -> Unit
) : CalendarView, ComponentContext by componentContext {
    override fun dismiss() = navigateBack()

    /**
     * Sends Next, so the store appends the three months after the last loaded month.
     */
    override fun showCalendar() {
        store.accept(CalendarStore.Intent.Next)
    }

    /**
     * Sends Previous, so the store prepends the three months before the first loaded month.
     */
    override fun showError() {
        store.accept(CalendarStore.Intent.Previous)
    }

    /**
     * Must be declared before model, because property initializers run top to bottom and model
     * reads store.
     */
    private val store = instanceKeeper.getOrCreateStore { HijriCalendarStore(this) }

    override val model: Value<CalendarView.Model> =
        store.toStateSource().map(CalendarComponentFactory.stateMapper)

    private inner class CalendarActor :
        CoroutineExecutor<CalendarStore.Intent, Unit, CalendarStore.State, CalendarMsg, Nothing>() {

        // Runs once, for the bootstrapper's Unit action, and builds the initial calendar from the
        // selected date in the initial state.
        override fun executeAction(action: Unit) {
            val selectedDate = state().selectedDate
            val config = TimeZone.currentSystemDefault()

            // The range runs from one month before the selected month up to, but not including,
            // twelve months after it, which gives 13 entries. buildMonths rewinds each entry to
            // the 1st, so the day of the month only survives as the month's key.
            val startDate = selectedDate.minus(1, DateTimeUnit.MONTH)
            val endDate = selectedDate.plus(12, DateTimeUnit.MONTH)
            val months = mutableListOf<LocalDate>()
            var date = startDate
            while (date < endDate) {
                months.add(date)
                date = date.plus(1, DateTimeUnit.MONTH)
            }
            // Reading preferences and the database happens in the executor's coroutine. If there
            // is no user, nothing is dispatched and the state keeps no days and no prayer times.
            scope.launch {
                val preferences =
                    preferences.store()
                val user =
                    getAppUser(preferences)
                if (user != null) {
                    val place = user.places.first()
                    val methodName =
                        database.prayerMethodQueries.findByNameId(place.methodNameId)
                            .executeAsOne()
                    val algorithm = algorithmMapper(methodName.algorithm)

                    // This calculator is stored in state by OnCalendarFirstLoaded, and both paging
                    // intents reuse it so they do not reload the place.
                    val prayerTimes = PrayerTimes {
                        calcMethod = algorithm
                        adjustments = methodName.adjustments
                        countryCode = place.countryCode
                        latitude = place.latitude
                        longitude = place.longitude
                        utcOffsetSeconds = place.gmtOffset
                        asrFactor =
                            getJuristicMethod(
                                calcMethod = algorithm,
                                asrJuristic = place.asrJuristic
                            )
                        highLatRule = place.highLatitudeMethod
                    }
                    val calendar = buildMonths(
                        prayerTimes = prayerTimes,
                        selectedDate = selectedDate,
                        list = months,
                        config = config
                    )
                    // Every holiday once, at its first date in the calendar
                    val holidays = mutableListOf<CalendarDayState>()
                    calendar.forEach { month ->
                        month.weeks.forEach { week ->
                            week.items.forEach { day ->
                                if (day is CalculatedDate) {
                                    val holiday = day.hijriDate.grid
                                    if (holiday != null) {
                                        if (holidays.firstOrNull { it.holiday == holiday } == null) {
                                            holidays.add(CalendarDayState(day.hijriDate, holiday))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Replaces the day list as a whole and stores prayerTimes, which enables the
                    // paging intents.
                    dispatch(CalendarMsg.OnCalendarFirstLoaded(calendar, holidays, prayerTimes))
                }
            }
        }

        override fun executeIntent(intent: CalendarStore.Intent) {
            when (intent) {
                CalendarStore.Intent.Previous -> {
                    val state = state()
                    // Ignores paging while a previous page is still marked as loading, so two
                    // requests cannot both prepend.
                    if (state.loading) return
                    // Before the first load has stored prayer times there is nothing to page from,
                    // so the intent is dropped.
                    val prayerTimes = state.prayerTimes ?: return
                    dispatch(CalendarMsg.OnCalendarLoading)

                    val firstIndex =
                        state.days.firstOrNull() ?: return
                    val selectedDate =
                        state.selectedDate

                    val config =
                        TimeZone.currentSystemDefault()
                    // These are the three months before the earliest loaded month. For example, if
                    // the first month is 2024-03, they are 2024-02, 2024-01 and 2023-12.
                    val prevDate = firstIndex.month.minus(1, DateTimeUnit.MONTH)
                    val prev = prevDate.minus(1, DateTimeUnit.MONTH)
                    val prevPrev = prev.minus(1, DateTimeUnit.MONTH)

                    // The list is passed oldest first, so prepending the result keeps the days in
                    // chronological order.
                    val prevCalendar = buildMonths(
                        prayerTimes = prayerTimes,
                        selectedDate = selectedDate,
                        list = listOf(prevPrev, prev, prevDate),
                        config = config
                    )
                    dispatch(CalendarMsg.OnPrevMonthsLoaded(prevCalendar))
                }

                CalendarStore.Intent.Next -> {
                    val state = state()
                    if (state.loading) return
                    val prayerTimes = state.prayerTimes ?: return
                    dispatch(CalendarMsg.OnCalendarLoading)

                    val lastIndex =
                        state.days.lastOrNull() ?: return
                    val selectedDate =
                        state.selectedDate

                    val config =
                        TimeZone.currentSystemDefault()

                    // These are the three months after the latest loaded month, in ascending
                    // order, so appending them keeps the days in chronological order.
                    val nextDate = lastIndex.month.plus(1, DateTimeUnit.MONTH)
                    val next = nextDate.plus(1, DateTimeUnit.MONTH)
                    val nextNext = next.plus(1, DateTimeUnit.MONTH)

                    val nextCalendar = buildMonths(
                        prayerTimes = prayerTimes,
                        selectedDate = selectedDate,
                        list = listOf(nextDate, next, nextNext),
                        config = config
                    )
                    dispatch(CalendarMsg.OnNextMonthsLoaded(nextCalendar))
                }
            }
        }
    }

    /**
     * Messages from the actor to the reducer. Each one carries the results already computed, so
     * the reducer only merges them.
     */
    sealed interface CalendarMsg {
        data class OnPrevMonthsLoaded(val prevCalendar: List<CalendarMonth>) : CalendarMsg
        data class OnNextMonthsLoaded(val nextCalendar: List<CalendarMonth>) : CalendarMsg
        data object OnCalendarLoading : CalendarMsg
        data class OnCalendarFirstLoaded(
            val calendar: List<CalendarMonth>,
            val holidays: List<CalendarDayState>,
            val prayerTimes: PrayerTimes
        ) : CalendarMsg
    }

    private object CalendarReducer :
        Reducer<CalendarStore.State, CalendarMsg> {
        /**
         * Both paging results clear loading. First-load only sets days, holidays and prayerTimes
         * and leaves loading as it was.
         */
        override fun CalendarStore.State.reduce(msg: CalendarMsg): CalendarStore.State {
            return when (msg) {
                is CalendarMsg.OnCalendarFirstLoaded -> copy(
                    days = msg.calendar, holidays = msg.holidays, prayerTimes = msg.prayerTimes
                )

                is CalendarMsg.OnCalendarLoading -> copy(loading = true)
                is CalendarMsg.OnPrevMonthsLoaded -> copy(
                    days = msg.prevCalendar + days,
                    loading = false
                )

                is CalendarMsg.OnNextMonthsLoaded -> copy(
                    days = days + msg.nextCalendar,
                    loading = false
                )
            }
        }

    }

    /**
     * The store delegates to an MVIKotlin store built from the component's storeFactory.
     * SimpleBootstrapper(Unit) triggers executeAction once, and each executor is an inner
     * CalendarActor so it can reach the component's members.
     */
    private class HijriCalendarStore(
        component: HijriCalendarComponent
    ) : CalendarStore, Store<CalendarStore.Intent, CalendarStore.State, Nothing>
    by component.storeFactory.create<CalendarStore.Intent, Unit, CalendarMsg, CalendarStore.State, Nothing>(
        name = "HijriCalendarStore",
        initialState = CalendarStore.State(),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = { component.CalendarActor() },
        reducer = CalendarReducer
    )

    /**
     * Holds the source date, the month's first and last days, and the first and last days padded
     * out to whole weeks.
     */
    private data class MonthInfo(
        val day: LocalDate, val start: LocalDate, val end: LocalDate,
        val startExtra: LocalDate, val endExtra: LocalDate
    )

    /**
     * Builds one CalendarMonth per entry of list, in the same order. Hijri dates are carried from
     * each day to the next, so the entries should be consecutive ascending months for the shortcut
     * below to apply across month boundaries.
     */
    private fun buildMonths(
        prayerTimes: PrayerTimes, selectedDate: LocalDate,
        list: List<LocalDate>,
        config: TimeZone
    ): List<CalendarMonth> {
        val monthsOfYear = list.map { date ->
            val start =
                if (date.dayOfMonth > 1) date.minus(1, DateTimeUnit.DayBased(date.dayOfMonth - 1))
                else date
            // The last day of the month, such as 2024-03-01 plus 30 days, which is 2024-03-31.
            val end = start.plus(1, DateTimeUnit.DayBased(CalendarComponentFactory.daysInMonth(date) - 1))
            // Widen the month to whole weeks, Monday through Sunday
            val startExtra = if (start.dayOfWeek.ordinal > 0)
                // DayOfWeek ordinals run from Monday at 0 to Sunday at 6. For example, Friday
                // 2024-03-01 has ordinal 4, so the grid starts on Monday 2024-02-26. Sunday
                // 2024-03-31 has ordinal 6, so the grid needs no padding at the end.
                start.minus(start.dayOfWeek.ordinal, DateTimeUnit.DAY)
            else start
            val endExtra = if (end.dayOfWeek.ordinal < 6)
                end.plus(6 - end.dayOfWeek.ordinal, DateTimeUnit.DAY)
            else end
            MonthInfo(date, start, end, startExtra, endExtra)
        }

        // Declared outside the month loop, so the last computed day of one month can seed the
        // first day of the next.
        var prevHijriInfo: HijriDateInfo? = null

        return monthsOfYear
            .map { monthInfo ->
                val weeks = mutableListOf<CalendarWeek>()
                var currentWeek = mutableListOf<CalendarItem>()
                var currentDate: LocalDate
                val isCurrent =
                    monthInfo.start.year == selectedDate.year
                            && monthInfo.start.monthNumber == selectedDate.monthNumber
                var dayIndex = 1
                var weekIndex = 0
                currentDate = monthInfo.startExtra
                while (currentDate <= monthInfo.endExtra) {
                    // Closes a week every seven cells. At dayIndex 8, (8-1)/7 is 1, which is
                    // greater than weekIndex 0, so the first seven cells become a week. Because
                    // the range is padded to whole weeks, every week gets seven cells.
                    if ((dayIndex - 1) / 7 > weekIndex) {
                        weekIndex++
                        weeks.add(CalendarWeek(currentWeek))
                        currentWeek = mutableListOf()
                    }
                    // Only days inside the month get a Hijri date. Padding cells become
                    // EmptyCalendarItem tied to the month's key date.
                    if (currentDate >= monthInfo.start && currentDate <= monthInfo.end) {
                        val hijri = run {
                            val gregorianDateTime =
                                currentDate.atTime(hour = 0, minute = 0)
                            // Continue from the previous day while the Hijri month cannot have ended yet
                            prevHijriInfo?.let { prevHijri ->
                                val dayAfterPrevHijri = prevHijri.date.plus(1, DateTimeUnit.DAY)
                                // A Hijri month has at least 29 days, so any day from 1 to 28 is
                                // surely followed by the next day number. For example, day 12 on
                                // 2024-03-10 becomes day 13 on 2024-03-11 without a calculation.
                                // Days from 29 on, and days that are not adjacent, are recomputed
                                // so the month change is found.
                                if (prevHijri.day < 29
                                    && dayAfterPrevHijri.isSameDay(
                                        currentDate
                                    )
                                ) {
                                    prevHijri.copy(date = currentDate, day = prevHijri.day + 1)
                                } else null
                            } ?: currentDate.atStartOfDayIn(config).let { time ->
                                val timing = prayerTimes.calculate(time, config)
                                val utcOffsetSeconds =
                                    config.offsetAt(time).totalSeconds

                                val info = HijriDateConverter(
                                    gregorianDateTime,
                                    utcOffsetSeconds,
                                    timing.pending(),
                                    0
                                ).toInfo()
                                HijriDateInfo(currentDate, info.year, info.month, info.day)
                            }
                        }
                        // Only in-month days update the carried date, so padding cells do not
                        // break the adjacency check.
                        prevHijriInfo = hijri
                        currentWeek.add(
                            CalculatedDate(
                                hijriDate = hijri,
                                isCurrentDay = currentDate == selectedDate,
                                selected = isCurrent && currentDate == selectedDate
                            )
                        )
                    } else currentWeek.add(EmptyCalendarItem(monthInfo.day))
                    dayIndex++
                    currentDate = currentDate.plus(1, DateTimeUnit.DAY)
                }
                // Adds the last week, which the in-loop check never closes because no cell follows
                // it.
                if (currentWeek.isNotEmpty()) weeks.add(CalendarWeek(currentWeek))
                CalendarMonth(
                    month = monthInfo.day,
                    isCurrent = isCurrent,
                    weeks = weeks
                )
            }
    }
}
