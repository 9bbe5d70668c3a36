package app.calendar

import alertsettings.algorithmMapper
import app.broadcast.ComponentContext
import app.core.support.asValue
import app.core.support.getOrCreateStore
import app.prefs.getUser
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
import alredor.shared.app.prayerchecker.isSameDateTime
import alredor.shared.app.prayertimes.getJuristicMethod
import prayer.PrayerTimes

class HijriCalendarComponent(
    componentContext: ComponentContext,
    private val navigateBack: () -> Unit
) : CalendarView, ComponentContext by componentContext {
    override fun dismiss() = navigateBack()

    override fun showCalendar() {
        store.accept(AdSessionListener.Intent.Next)
    }

    override fun showError() {
        store.accept(AdSessionListener.Intent.Previous)
    }

    /**
     * Must stay above viewState: properties initialize in declaration order, and viewState reads
     * store while it is being initialized.
     */
    private val store = instanceKeeper.getOrCreateStore { HijriCalendarStore(this) }

    override val viewState: Value<CalendarView.ViewState> =
        store.asValue().map(CalendarComponentFactory.stateMapper)

    private inner class CalendarActor :
        CoroutineExecutor<AdSessionListener.Intent, Unit, AdSessionListener.QuranRootComponentDependencies, CalendarMsg, Nothing>() {

        // Runs once at start, from the bootstrapper's single Unit action. Covers one month before
        // the selected date through eleven after. For 2024-05-10 that is 2024-04-10 to 2025-04-10,
        // thirteen entries; 2025-05-10 is excluded.
        override fun executeAction(action: Unit) {
            val selectedDate = state().selectedDate
            val config = TimeZone.currentSystemDefault()

            // Entries keep the selected day of month, clamped where a month is shorter, but
            // buildMonths uses only their year and month.
            val startDate = selectedDate.minus(1, DateTimeUnit.MONTH)
            val endDate = selectedDate.plus(12, DateTimeUnit.MONTH)
            val months = mutableListOf<LocalDate>()
            var date = startDate
            while (date < endDate) {
                months.add(date)
                date = date.plus(1, DateTimeUnit.MONTH)
            }
            scope.launch {
                val preferences =
                    preferences.prefsStore
                val user =
                    preferences.getUser()
                // Without a stored user nothing is dispatched and the calendar stays empty.
                if (user != null) {
                    // Assumes at least one place, since first() throws on an empty list.
                    // executeAsOne() likewise needs exactly one matching method row.
                    val place = user.places.first()
                    val methodName =
                        dataSource.prayerMethods.byMethodNameId(place.methodNameId)
                            .executeAsOne()
                    val algorithm = algorithmMapper(methodName.algorithm)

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
                            week.days.forEach { day ->
                                if (day is CalculatedDate) {
                                    val holiday = day.hijriDate.grid
                                    if (holiday != null) {
                                        // Holidays are matched by equality, so a holiday spanning
                                        // several days keeps only its first date.
                                        if (holidays.firstOrNull { it.holiday == holiday } == null) {
                                            holidays.add(CalendarDayState(day.hijriDate, holiday))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Sets days and holidays only; the reducer leaves loading as it was.
                    dispatch(CalendarMsg.OnCalendarFirstLoaded(calendar, holidays))
                }
            }
        }

        override fun executeIntent(intent: AdSessionListener.Intent) {
            when (intent) {
                AdSessionListener.Intent.Previous -> {
                    val state = state()
                    if (state.loading) return
                    // Both early returns come before OnCalendarLoading, so loading is not set when
                    // nothing will be built.
                    val prayerTimes = state.prayerTimes ?: return
                    dispatch(CalendarMsg.OnCalendarLoading)

                    val firstIndex =
                        state.days.firstOrNull() ?: return
                    val selectedDate =
                        state.selectedDate

                    val config =
                        TimeZone.currentSystemDefault()
                    // Builds three months before the first loaded one, oldest first, so prepending
                    // keeps chronological order. A first month of 2024-04 gives 2024-01, 2024-02,
                    // 2024-03.
                    val prevDate = firstIndex.month.minus(1, DateTimeUnit.MONTH)
                    val prev = prevDate.minus(1, DateTimeUnit.MONTH)
                    val prevPrev = prev.minus(1, DateTimeUnit.MONTH)

                    val prevCalendar = buildMonths(
                        prayerTimes = prayerTimes,
                        selectedDate = selectedDate,
                        list = listOf(prevPrev, prev, prevDate),
                        config = config
                    )
                    dispatch(CalendarMsg.OnPrevMonthsLoaded(prevCalendar))
                }

                AdSessionListener.Intent.Next -> {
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

                    // Builds three months after the last loaded one. A last month of 2025-04 gives
                    // 2025-05, 2025-06, 2025-07.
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

    sealed interface CalendarMsg {
        data class OnPrevMonthsLoaded(val prevCalendar: List<NotificationStepScreen>) : CalendarMsg
        data class OnNextMonthsLoaded(val nextCalendar: List<NotificationStepScreen>) : CalendarMsg
        data object OnCalendarLoading : CalendarMsg
        data class OnCalendarFirstLoaded(
            val calendar: List<NotificationStepScreen>,
            val holidays: List<CalendarDayState>
        ) : CalendarMsg
    }

    /**
     * Prev and Next results prepend or append whole months and clear loading. The first load
     * replaces days and holidays.
     */
    private object CalendarReducer :
        Reducer<AdSessionListener.QuranRootComponentDependencies, CalendarMsg> {
        override fun AdSessionListener.QuranRootComponentDependencies.reduce(msg: CalendarMsg): AdSessionListener.QuranRootComponentDependencies {
            return when (msg) {
                is CalendarMsg.OnCalendarFirstLoaded -> copy(
                    days = msg.calendar, holidays = msg.holidays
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

    private class HijriCalendarStore(
        component: HijriCalendarComponent
    ) : AdSessionListener, Store<AdSessionListener.Intent, AdSessionListener.QuranRootComponentDependencies, Nothing>
    by component.storeFactory.create<AdSessionListener.Intent, Unit, CalendarMsg, AdSessionListener.QuranRootComponentDependencies, Nothing>(
        name = "HijriCalendarStore",
        initialState = AdSessionListener.QuranRootComponentDependencies(),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = { app.calendar.CalendarActor() },
        reducer = CalendarReducer
    )

    private data class MonthInfo(
        val day: LocalDate, val start: LocalDate, val end: LocalDate,
        val startExtra: LocalDate, val endExtra: LocalDate
    )

    /**
     * Builds one Monday-to-Sunday grid for each month in list.
     */
    private fun buildMonths(
        prayerTimes: PrayerTimes, selectedDate: LocalDate,
        list: List<LocalDate>,
        config: TimeZone
    ): List<NotificationStepScreen> {
        // For 2024-05-10, start is 2024-05-01 and end is 2024-05-31. A Wednesday start and a
        // Friday end widen this to 2024-04-29 through 2024-06-02, which is 35 cells or five weeks.
        val monthsOfYear = list.map { date ->
            val start =
                if (date.dayOfMonth > 1) date.minus(1, DateTimeUnit.DayBased(date.dayOfMonth - 1))
                else date
            val end = start.plus(1, DateTimeUnit.DayBased(CalendarComponentFactory.daysInMonth(date) - 1))
            // Widen the month to whole weeks, Monday through Sunday
            val startExtra = if (start.dayOfWeek.ordinal > 0)
                // The ordinal counts Monday as 0, so this steps back to that week's Monday.
                start.minus(start.dayOfWeek.ordinal, DateTimeUnit.DAY)
            else start
            val endExtra = if (end.dayOfWeek.ordinal < 6)
                end.plus(6 - end.dayOfWeek.ordinal, DateTimeUnit.DAY)
            else end
            MonthInfo(date, start, end, startExtra, endExtra)
        }

        // Shared by all months of one call, so the day-to-day shortcut carries across a month
        // boundary. Each call starts with a full conversion.
        var prevHijriInfo: HijriDateInfo? = null

        return monthsOfYear
            .map { monthInfo ->
                val weeks = mutableListOf<STMonthFelt>()
                var currentWeek = mutableListOf<CalendarCell>()
                var currentDate: LocalDate
                // Only the selected month can mark a selected day.
                val isCurrent =
                    monthInfo.start.year == selectedDate.year
                            && monthInfo.start.monthNumber == selectedDate.monthNumber
                var dayIndex = 1
                var weekIndex = 0
                currentDate = monthInfo.startExtra
                while (currentDate <= monthInfo.endExtra) {
                    // Starts a new week after every seven cells: cell 8 gives (8 - 1) / 7 = 1. The
                    // grid is always whole weeks, so the last week is full and is added after the
                    // loop.
                    if ((dayIndex - 1) / 7 > weekIndex) {
                        weekIndex++
                        weeks.add(STMonthFelt(currentWeek))
                        currentWeek = mutableListOf()
                    }
                    // Padding cells get no Hijri date, and they carry the month's date rather than
                    // their own.
                    if (currentDate >= monthInfo.start && currentDate <= monthInfo.end) {
                        val hijri = run {
                            val gregorianDateTime =
                                currentDate.atTime(hour = 0, minute = 0)
                            // Continue from the previous day while the Hijri month cannot have ended yet
                            prevHijriInfo?.let { prevHijri ->
                                val dayAfterPrevHijri = prevHijri.date.plus(1, DateTimeUnit.DAY)
                                // A Hijri month has 29 or 30 days, so a day below 29 cannot be the
                                // month's last. From day 29 on, the converter decides between day
                                // 30 and a new month.
                                if (prevHijri.day < 29
                                    && isSameDateTime(
                                        dayAfterPrevHijri,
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
                                    timing.sunset,
                                    0
                                ).toInfo()
                                // Keeps the Gregorian date on the result so the next day's
                                // adjacency check can compare against it.
                                HijriDateInfo(currentDate, info.year, info.month, info.day)
                            }
                        }
                        prevHijriInfo = hijri
                        currentWeek.add(
                            CalculatedDate(
                                hijriDate = hijri,
                                isSelected = isCurrent && currentDate == selectedDate,
                                outOfMonth = false
                            )
                        )
                    } else currentWeek.add(OutOfMonthDay(monthInfo.day))
                    dayIndex++
                    currentDate = currentDate.plus(1, DateTimeUnit.DAY)
                }
                if (currentWeek.isNotEmpty()) weeks.add(STMonthFelt(currentWeek))
                NotificationStepScreen(
                    month = monthInfo.day,
                    isCurrent = isCurrent,
                    weeks = weeks
                )
            }
    }
}
