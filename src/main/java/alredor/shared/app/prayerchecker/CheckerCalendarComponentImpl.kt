/*
 * Drives a calendar screen that shows, for each loaded month, whether the obligatory prayers of
 * each day were checked, and lets the user select days or a date range and mark them checked or
 * unchecked. The component forwards view calls as intentions to an MVIKotlin store. The store's
 * executor reads check records from the database, builds the month grids and writes status changes
 * back. A reducer folds the executor's messages into CalendarState, which is mapped into the view
 * model. Store labels become prayer-selection events, and the store's edit mode decides whether
 * system back leaves edit mode or leaves the screen.
 */
package alredor.shared.app.prayerchecker

import calendar.CalendarCell
import calendar.CalendarDay
import calendar.CalendarDayState
import calendar.CalendarChecker
import calendar.CalendarWeek
import calendar.CheckerPosition
import calendar.EmptyCell
import calendar.MonthInfo
import com.arkivanov.decompose.value.Value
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
import com.arkivanov.essenty.backhandler.BackCallback
import com.badoo.reaktive.observable.map
import app.broadcast.ComponentContext as AppComponentContext
import app.db.PrayerChecker as PrayerCheckerEntity
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.daysUntil
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import alredor.shared.app.prayerchecker.CheckerCalendarStore.CalendarState
import alredor.shared.app.prayerchecker.CheckerCalendarStore.Intention
import alredor.shared.app.prayerchecker.CheckerCalendarStore.Label
import app.settings.Prayer
import app.settings.ObligationType
import app.prefs.getLastCheckerCalendarPosition
import app.prefs.saveLastCheckerCalendarPosition
import feed.TaskStatus
import app.core.support.toStateSource
import com.arkivanov.mvikotlin.core.instancekeeper.getStore

/**
 * Implements CalendarView by delegating the app component context and CalendarView.DayItemState,
 * and gets navigateBack as a plain callback. Each public override forwards exactly one intention
 * to the store, except dismiss, which calls navigateBack directly.
 */
internal class CheckerCalendarComponentImpl(
    componentContext: AppComponentContext,
    dependencies: CalendarView.DayItemState, private val navigateBack: () -> Unit
) : CalendarView,
    AppComponentContext by componentContext,
    CalendarView.DayItemState by dependencies {

    /**
     * Starts disabled. The state binding in init enables it while the store is in any edit mode,
     * so a back press then sends OnCloseEditMode through onCancel instead of leaving the screen.
     */
    private val navigateBackDependency = BackCallback(false) { onCancel() }

    /**
     * getStore keeps one store per instance keeper, so state, loaded months and any running
     * executor work outlive a recreation of this component. The initial state takes today's date
     * from the system time zone and takes menuAvailable from isMarked at creation time.
     */
    private val navigateBackStore: CheckerCalendarStore = instanceKeeper.getStore {
        object : CheckerCalendarStore, Store<Intention, CalendarState, Label> by storeFactory.create(
            name = "CheckerCalendarStore",
            initialState = CalendarState(
                today = Clock.System.todayIn(TimeZone.currentSystemDefault()),
                menuAvailable = isMarked
            ),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::CalendarIntentExecutor,
            reducer = object : Reducer<CalendarState, CalendarMessage> {
                /**
                 * Hands every message to CalendarMessageReducer, so all state transitions live in
                 * one place.
                 */
                override fun CalendarState.reduce(msg: CalendarMessage): CalendarState {
                    return with(CalendarMessageReducer) { reduce(msg) }
                }
            }
        ) {}
    }

    /**
     * Store state is converted to the view model on every state change by
     * calendarStateToCalendarBridge.
     */
    override val model: Value<CalendarView.Model> =
        navigateBackStore.toStateSource().map(calendarStateToCalendarBridge)

    init {
        // With CREATE_DESTROY the bindings run from lifecycle create to destroy. They stay active
        // while the screen is paused, and only the back callback registration follows resume and
        // pause.
        bind(
            lifecycle = lifecycle, mode = BinderLifecycleMode.CREATE_DESTROY
        ) {
            // Incoming day status updates are mapped to intentions, OnPrayerStatusChanged being
            // the one handled with per-day data, and are fed into the store.
            dayStatus.map(calendarToPrayerSelectorMapper) bindTo navigateBackStore
            // Every label the store publishes, here only OnSelectCalendarDate, is mapped and
            // pushed to prayers.
            navigateBackStore.labels.map(calendarStateToPrayerOverallMapper) bindTo prayers
            // Back navigation closes the edit mode while any selection mode is active
            navigateBackStore.states bindTo {
                navigateBackDependency.isEnabled = it.editMode != CheckerState.CheckerIdle.instance
            }
        }

        // The back callback is registered only while the component is resumed, so a paused screen
        // does not intercept back presses.
        lifecycle.subscribe(onResume = {
            backHandler.register(navigateBackDependency)
        }, onPause = {
            backHandler.unregister(navigateBackDependency)
        })
    }

    /**
     * Inner class so it can reach preferences, database and the component's members. Its single
     * action is Unit, delivered once by SimpleBootstrapper when the store starts.
     */
    private inner class CalendarIntentExecutor :
        CoroutineExecutor<Intention, Unit, CalendarState, CalendarMessage, Label>() {
        /**
         * Restores the remembered scroll position only when it is more than 90 days old. For
         * example, a saved date 100 days before today loads five months centred on it. A saved
         * date exactly 90 days back, or none, falls through to the three months ending today, with
         * no remembered position.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val lastPosition = getLastCheckerCalendarPosition(preferences.preferences)
                val today = state().today
                if (lastPosition != null) {
                    val (lastDate, index) = lastPosition
                    // A position far in the past is restored together with the months around it
                    if (lastDate.daysUntil(today) > 90) {
                        // Five months are loaded around the old date, and nextMonthsAvailable is
                        // true because months between them and today are not loaded yet.
                        dispatch(
                            CalendarMessage.OnCalendarLoaded(
                                calendar = loadMonthsAround(lastDate),
                                nextMonthsAvailable = true,
                                lastPosition = CheckerPosition(lastDate, index)
                            )
                        )
                        return@launch
                    }
                }
                // Default start: today's month and the two before it. Newer months cannot exist,
                // so nextMonthsAvailable is false.
                dispatch(
                    CalendarMessage.OnCalendarLoaded(
                        calendar = loadMonthsUntil(today),
                        nextMonthsAvailable = false,
                        lastPosition = null
                    )
                )
            }
        }

        /**
         * Intentions that change data dispatch messages synchronously. Database reads and writes,
         * and month building, run in coroutines on the executor scope.
         */
        override fun executeIntent(intent: Intention) {
            when (intent) {
                is Intention.OnToggleDayChecked -> {
                    // Flips the tapped day's selection inside the week given by weekIndex. The
                    // selection count is recomputed from the whole updated month list rather than
                    // adjusted by one.
                    val updatedMonths =
                        state().months.selectSlot(
                            calendarDay = intent.day,
                            weekIndex = intent.weekIndex,
                            selected = !intent.day.isSelected
                        )
                    dispatch(
                        CalendarMessage.OnSelectionUpdated(
                            newMonths = updatedMonths,
                            selectionCount = updatedMonths.countPassedPrayers()
                        )
                    )
                }

                is Intention.OnToggleMonthChecked -> {
                    // Same as the day case but toggles a whole month, flipping the month's own
                    // isSelected flag.
                    val updatedMonths =
                        state().months.selectDay(
                            day = intent.month,
                            selected = !intent.month.isSelected
                        )
                    dispatch(
                        CalendarMessage.OnSelectionUpdated(
                            newMonths = updatedMonths,
                            selectionCount = updatedMonths.countPassedPrayers()
                        )
                    )
                }

                is Intention.OnSwitchToEditModeForYears -> {
                    // Switches to the plain Editing mode; no dialog is opened here.
                    dispatch(CalendarMessage.OnSwitchedToEditMode)
                }

                is Intention.OnFinishEdit -> {
                    // A selected month contributes all of its real days, while an unselected month
                    // contributes only its individually selected days. EmptyCell padding is
                    // dropped by the CalendarDay filter.
                    val selectedDays = state().months.flatMap { month ->
                        if (month.isSelected) {
                            month.weeks.flatMap { week -> week.days.filterIsInstance<CalendarDay>() }
                        } else {
                            month.weeks.flatMap { week ->
                                week.days.filterIsInstance<CalendarDay>().filter { it.isSelected }
                            }
                        }
                    }
                    // With nothing selected no dialog appears and the state is left unchanged.
                    if (selectedDays.isNotEmpty()) {
                        // Both flags can be true for a mixed selection. With three days of which
                        // one is Done, the user can mark checked because two are not Done, and can
                        // mark unchecked because one is Done.
                        dispatch(
                            CalendarMessage.ShowEditSelectDatesDialog(
                                selectedDays = selectedDays,
                                canBeMarkChecked = selectedDays.any { it.state != CalendarDayState.Done },
                                canBeMarkUnChecked = selectedDays.any { it.state == CalendarDayState.Done }
                            )
                        )
                    }
                }

                is Intention.OnSwitchToEditMode -> {
                    // The reducer turns this message into EditingForYears mode with a range dialog
                    // whose start and end are both the current instant.
                    dispatch(CalendarMessage.ShowEditSelectDateRangeDialog)
                }

                is Intention.OnCloseEditMode -> {
                    dispatch(CalendarMessage.OnCloseEditMode)
                }

                is Intention.OnSelectDateRange -> {
                    dispatch(CalendarMessage.OnDateRangeSelected(intent.startDate, intent.endDate))
                }

                is Intention.OnDismissDialog -> {
                    dispatch(CalendarMessage.OnDialogDismissed)
                }

                is Intention.OnLoadPreviousMonth -> {
                    // The loading flag is set through a message before the coroutine starts, so
                    // repeated scroll triggers are ignored until OnPreviousMonthsLoaded clears it.
                    // With no months loaded yet, nothing happens.
                    val state = state()
                    if (state.loadingPreviousMonths) return
                    val oldestMonth = state.months.lastOrNull() ?: return
                    dispatch(CalendarMessage.OnLoadingPreviousMonthStarted)
                    // Months are kept newest first, so the last entry is the oldest. The two
                    // months before it are built newest first too and appended at the end by the
                    // reducer.
                    val previousMonth = oldestMonth.date.minus(1, DateTimeUnit.MONTH)
                    val monthBeforePrevious = previousMonth.minus(1, DateTimeUnit.MONTH)
                    scope.launch {
                        val months = buildMonths(listOf(previousMonth, monthBeforePrevious))
                        dispatch(CalendarMessage.OnPreviousMonthsLoaded(months))
                    }
                }

                is Intention.OnLoadNextMonth -> {
                    val state = state()
                    if (state.loadingNextMonths) return
                    val newestMonth = state.months.firstOrNull() ?: return
                    // Loading never goes past the month containing today. Reaching it clears the
                    // loading flag and sets nextMonthsAvailable to false.
                    if (newestMonth.date.isSameMonth(state.today)) {
                        dispatch(CalendarMessage.OnLoadingNextMonthEnded)
                        return
                    }
                    dispatch(CalendarMessage.OnLoadingNextMonthStarted)
                    val nextMonth = newestMonth.date.plus(1, DateTimeUnit.MONTH)
                    val monthAfterNext = nextMonth.plus(1, DateTimeUnit.MONTH)
                    scope.launch {
                        // When the next month is the current one, only it is built. Otherwise two
                        // months are built, the later one first, matching the newest-first order.
                        // The state.today captured before launch is used inside the coroutine.
                        val months = buildMonths(
                            if (nextMonth.isSameMonth(state.today)) listOf(nextMonth)
                            else listOf(monthAfterNext, nextMonth)
                        )
                        dispatch(CalendarMessage.OnNextMonthsLoaded(months))
                    }
                }

                is Intention.OnClickToday -> {
                    scope.launch {
                        // Rebuilds the three months ending on the clock's current date and
                        // replaces the whole month list. state.today is not updated by this
                        // message.
                        val months = loadMonthsUntil(Clock.System.todayIn(TimeZone.currentSystemDefault()))
                        dispatch(CalendarMessage.OnCalendarLoaded(months, true, null))
                    }
                }

                is Intention.OnSelectCalendarDate -> {
                    val state = state()
                    // Dates after state.today publish nothing, so future days cannot be opened.
                    if (intent.day.date <= state.today) {
                        publish(Label.OnSelectCalendarDate(intent.day.date))
                    }
                }

                is Intention.OnPrayerStatusChanged -> {
                    // Rewrites only the CalendarDay whose year, month and day match the intention.
                    // The new state comes from the delivered records and the current clock date,
                    // and all other cells are kept as they are.
                    val updatedMonths = state().months.map { month ->
                        month.copy(weeks = month.weeks.map { week ->
                            week.copy(days = week.days.map { item ->
                                if (item is CalendarDay &&
                                    item.date.year == intent.year &&
                                    item.date.monthNumber == intent.month &&
                                    item.date.dayOfMonth == intent.day
                                ) {
                                    val dayState = calculateDayState(
                                        Clock.System.todayIn(TimeZone.currentSystemDefault()),
                                        item.date,
                                        intent.prayerStatus
                                    )
                                    item.copy(state = dayState)
                                } else {
                                    item
                                }
                            })
                        })
                    }
                    dispatch(CalendarMessage.OnCalendarUpdated(updatedMonths))
                }

                is Intention.OnMarkSelectionChecked -> {
                    val state = state()
                    val dialog = state.dialogOptions
                    // Idle has no days to apply, and the when's else branch also returns for any
                    // other dialog type, so applySelection runs only for the two dialog kinds
                    // below.
                    if (dialog == DialogOptions.Idle) return
                    val selectedDays = when (dialog) {
                        is DialogOptions.SelectDates -> {
                            dispatch(CalendarMessage.ApplyingSelectionChanges)
                            dialog.selectedDays
                        }

                        is DialogOptions.SelectDateRange -> {
                            dispatch(CalendarMessage.ApplyingSelectionChanges)
                            // A range dialog turns its instants into one CalendarDay per day, with
                            // state Done.
                            createDaysInRange(dialog, CalendarDayState.Done)
                        }

                        else -> return
                    }
                    // Checked maps to TaskStatus.Done in the database.
                    applySelection(state.months, selectedDays, TaskStatus.Done)
                }

                is Intention.OnMarkSelectionUnchecked -> {
                    val state = state()
                    val dialog = state.dialogOptions
                    if (dialog == DialogOptions.Idle) return
                    val selectedDays = when (dialog) {
                        is DialogOptions.SelectDates -> {
                            dispatch(CalendarMessage.ApplyingSelectionChanges)
                            dialog.selectedDays
                        }

                        is DialogOptions.SelectDateRange -> {
                            dispatch(CalendarMessage.ApplyingSelectionChanges)
                            // Unchecked uses CalendarDayState.Undone for the generated days and
                            // TaskStatus.Missed for the stored records.
                            createDaysInRange(dialog, CalendarDayState.Undone)
                        }

                        else -> return
                    }
                    applySelection(state.months, selectedDays, TaskStatus.Missed)
                }

                is Intention.OnRememberLastPosition -> {
                    // Saves the date and offset asynchronously. Only a position more than 90 days
                    // old is used again on the next start.
                    scope.launch {
                        preferences.preferences.saveLastCheckerCalendarPosition(
                            intent.position.date,
                            intent.position.offset
                        )
                    }
                }
            }
        }

        /**
         * Writes the new status for every obligatory prayer of every selected day, then rebuilds
         * the in-memory months so the grid matches what was written, without rereading the
         * database.
         */
        private fun applySelection(
            months: List<CalendarChecker>,
            selectedDays: List<CalendarDay>,
            status: TaskStatus
        ) {
            // Sets applyingChanges for the duration of the write. OnCalendarReloaded clears it
            // again.
            dispatch(CalendarMessage.ApplyingSelectionChanges)
            scope.launch {
                val queries = database.prayerCheckerQueries
                val timeZone = TimeZone.currentSystemDefault()
                // Only prayers of ObligationType.ObligatoryType are written. Other prayers keep
                // their stored status.
                val obligatoryPrayers = Prayer.values().filter { it.type == ObligationType.ObligatoryType }
                // A single transaction covers all days and prayers, so a range of 30 days with
                // five obligatory prayers issues 150 updates together. Both timestamp arguments
                // take Clock.System.now() at the moment each update runs.
                queries.transaction {
                    for (day in selectedDays) {
                        for (prayer in obligatoryPrayers) {
                            queries.updatePrayerStatus(
                                status,
                                day.date.atStartOfDayIn(timeZone),
                                Clock.System.now(),
                                day.date.year,
                                day.date.monthNumber,
                                day.date.dayOfMonth,
                                prayer,
                                Clock.System.now()
                            )
                        }
                    }
                }
                // Done maps to CalendarDayState.Done; any other status, here Missed, maps to
                // Undone.
                val dayState = when (status) {
                    TaskStatus.Done -> CalendarDayState.Done
                    else -> CalendarDayState.Undone
                }
                // A cell that matches a selected day is replaced by that selected day's copy with
                // isSelected false and the new state. Its other fields therefore come from the
                // selected day, not from the grid cell. Every month's isSelected is cleared, and
                // selected days outside the loaded months change only the database.
                val updatedMonths = months.map { month ->
                    month.copy(isSelected = false, weeks = month.weeks.map { week ->
                        week.copy(days = week.days.map { item ->
                            selectedDays.firstOrNull { it.date.isSameDay(item.date) }
                                ?.copy(isSelected = false, state = dayState)
                                ?: item
                        })
                    })
                }
                // Besides replacing the months, this message resets the dialog, edit mode,
                // selection count and applyingChanges in one state change.
                dispatch(CalendarMessage.OnCalendarReloaded(updatedMonths))
            }
        }

        /**
         * Days after today are None. For earlier days, no records gives Unknown. Otherwise the
         * obligatory records decide: all Done gives Done, some Done gives PartlyDone, and none
         * Done gives Undone.
         */
        private fun calculateDayState(
            today: LocalDate,
            date: LocalDate,
            checks: List<PrayerCheckerEntity>
        ): CalendarDayState =
            if (date <= today) {
                if (checks.isEmpty()) {
                    CalendarDayState.Unknown
                } else {
                    val obligatoryChecks = checks.filter { it.prayer.type == ObligationType.ObligatoryType }
                    when {
                        obligatoryChecks.all { it.status == TaskStatus.Done } -> CalendarDayState.Done
                        obligatoryChecks.any { it.status == TaskStatus.Done } -> CalendarDayState.PartlyDone
                        else -> CalendarDayState.Undone
                    }
                }
            } else {
                CalendarDayState.None
            }

        /**
         * Steps from startDate in 24-hour increments while the instant is before endDate, so the
         * end is exclusive: a range spanning exactly three days yields three days. Each instant is
         * converted to a date in the system time zone.
         */
        private fun createDaysInRange(
            dialog: DialogOptions.SelectDateRange,
            state: CalendarDayState
        ): List<CalendarDay> {
            var instant = dialog.startDate
            val days = mutableListOf<CalendarDay>()
            val timeZone = TimeZone.currentSystemDefault()
            while (instant < dialog.endDate) {
                val date = instant.toLocalDateTime(timeZone).date
                days.add(CalendarDay(date, false, false, true, state))
                instant += 1.days
            }
            return days
        }

        /**
         * Returns the given month and the two before it, newest first, after reversing the
         * ascending list.
         */
        private fun loadMonthsUntil(date: LocalDate): List<CalendarChecker> {
            val previousMonth = date.minus(1, DateTimeUnit.MONTH)
            return buildMonths(
                listOf(previousMonth.minus(1, DateTimeUnit.MONTH), previousMonth, date).reversed()
            )
        }

        /**
         * Returns five months from two before the given date to two after it, newest first.
         */
        private fun loadMonthsAround(date: LocalDate): List<CalendarChecker> {
            val nextMonth = date.plus(1, DateTimeUnit.MONTH)
            val monthAfterNext = nextMonth.plus(1, DateTimeUnit.MONTH)
            val previousMonth = date.minus(1, DateTimeUnit.MONTH)
            return buildMonths(
                listOf(
                    previousMonth.minus(1, DateTimeUnit.MONTH),
                    previousMonth,
                    date,
                    nextMonth,
                    monthAfterNext
                ).reversed()
            )
        }

        /**
         * Builds one CalendarChecker per date, in the order given. The first step computes each
         * month's bounds and visible grid; the second fills the grid with day cells from a single
         * database query.
         */
        private fun buildMonths(dates: List<LocalDate>): List<CalendarChecker> {
            val monthInfos = dates.map { date ->
                val firstDay = if (date.dayOfMonth > 1) {
                    // Steps back to the first of the month: day 15 minus 14 days gives day 1.
                    date.minus(1, DateTimeUnit.DayBased(date.dayOfMonth - 1))
                } else {
                    date
                }
                // The last day is the first day plus the month length minus one, so a 30-day month
                // ends on day 30.
                val lastDay = firstDay.plus(1, DateTimeUnit.DayBased(date.toJavaLocalDate().lengthOfMonth() - 1))
                // The grid of a month is padded to whole weeks
                val firstVisibleDay = if (firstDay.dayOfWeek.ordinal > 0) {
                    // Day-of-week ordinals run from Monday at 0 to Sunday at 6, so a month
                    // starting on a Wednesday (ordinal 2) shows two padding days from Monday.
                    firstDay.minus(firstDay.dayOfWeek.ordinal, DateTimeUnit.DAY)
                } else {
                    firstDay
                }
                // Extends forward to Sunday: a month ending on a Friday (ordinal 4) gets two
                // padding days.
                val lastVisibleDay = if (lastDay.dayOfWeek.ordinal < 6) {
                    lastDay.plus(6 - lastDay.dayOfWeek.ordinal, DateTimeUnit.DAY)
                } else {
                    lastDay
                }
                MonthInfo(date, firstDay, lastDay, firstVisibleDay, lastVisibleDay)
            }
            val timeZone = TimeZone.currentSystemDefault()
            val clock = Clock.System
            val today = clock.todayIn(timeZone)
            // One query covers every requested month. It starts at the visible start of the last
            // month in the list, which is the oldest given the newest-first order, and ends at the
            // current instant. Each day then filters this list for its own year, month and day.
            val checks = database.prayerCheckerQueries
                .statusesBetween(monthInfos.last().firstVisibleDay.atStartOfDayIn(timeZone), clock.now())
                .executeAsList()
            return monthInfos.map { info ->
                var day = info.firstVisibleDay
                // Marks the month containing today; the flag is passed to CalendarChecker.
                val isCurrentMonth = info.firstDay.isSameMonth(today)
                val weeks = mutableListOf<CalendarWeek>()
                var days = mutableListOf<CalendarCell>()
                var dayNumber = 1
                var weekIndex = 0
                while (day <= info.lastVisibleDay) {
                    // Starts a new week after every seventh cell: at dayNumber 8, (8 - 1) / 7 is
                    // 1, which is greater than weekIndex 0. Because the visible span covers whole
                    // Monday-to-Sunday weeks, every week holds seven cells.
                    if ((dayNumber - 1) / 7 > weekIndex) {
                        weekIndex++
                        weeks.add(CalendarWeek(days))
                        days = mutableListOf()
                    }
                    // Only days inside the month become CalendarDay cells carrying a computed
                    // state. Padding from neighbouring months becomes EmptyCell, so a date never
                    // shows up as a real day in two grids.
                    val cell = if (day >= info.firstDay && day <= info.lastDay) {
                        val dayChecks = checks.filter {
                            it.year == day.year && it.month == day.monthNumber && it.day == day.dayOfMonth
                        }
                        val dayState = calculateDayState(today, day, dayChecks)
                        CalendarDay(day, day.isSameDay(today), false, day <= today, dayState)
                    } else {
                        EmptyCell(info.month)
                    }
                    days.add(cell)
                    dayNumber++
                    day = day.plus(1, DateTimeUnit.DAY)
                }
                // Adds the final week, which the split inside the loop never pushes.
                if (days.isNotEmpty()) {
                    weeks.add(CalendarWeek(days))
                }
                CalendarChecker(info.month, isCurrentMonth, false, weeks)
            }
        }
    }

    /**
     * Messages from the executor to the reducer. Objects carry no data, and data classes carry the
     * months or the dialog contents that replace parts of the state.
     */
    private sealed interface CalendarMessage {
        data object ApplyingSelectionChanges : CalendarMessage
        data object OnLoadingNextMonthStarted : CalendarMessage
        data object OnLoadingNextMonthEnded : CalendarMessage
        data object OnLoadingPreviousMonthStarted : CalendarMessage
        data object OnCloseEditMode : CalendarMessage
        data object OnSwitchedToEditMode : CalendarMessage
        data object OnDialogDismissed : CalendarMessage

        /**
         * Replaces the whole month list and also sets whether newer months can still be loaded and
         * which position to restore.
         */
        data class OnCalendarLoaded(
            val calendar: List<CalendarChecker>,
            val nextMonthsAvailable: Boolean,
            val lastPosition: CheckerPosition?
        ) : CalendarMessage

        data class OnSelectionUpdated(
            val newMonths: List<CalendarChecker>,
            val selectionCount: Int
        ) : CalendarMessage

        data class ShowEditSelectDatesDialog(
            val selectedDays: List<CalendarDay>,
            val canBeMarkChecked: Boolean,
            val canBeMarkUnChecked: Boolean
        ) : CalendarMessage

        data class OnDateRangeSelected(
            val startDate: Instant,
            val endDate: Instant
        ) : CalendarMessage

        data class OnPreviousMonthsLoaded(
            val calendar: List<CalendarChecker>,
        ) : CalendarMessage

        data class OnNextMonthsLoaded(
            val calendar: List<CalendarChecker>,
        ) : CalendarMessage

        data class OnCalendarReloaded(
            val calendar: List<CalendarChecker>,
        ) : CalendarMessage

        data class OnCalendarUpdated(
            val calendar: List<CalendarChecker>,
        ) : CalendarMessage

        data object ShowEditSelectDateRangeDialog : CalendarMessage
    }

    /**
     * Pure state transitions. Apart from reading the clock for the range dialog, it does no I/O.
     */
    private object CalendarMessageReducer :
        Reducer<CalendarState, CalendarMessage> {

        /**
         * New previous months are appended at the end and new next months are prepended, in both
         * cases skipping any month whose date is already loaded, so repeated loads add no
         * duplicates. Each load also clears its own loading flag.
         */
        override fun CalendarState.reduce(msg: CalendarMessage): CalendarState =
            when (msg) {
                is CalendarMessage.OnCalendarLoaded -> copy(
                    months = msg.calendar,
                    nextMonthsAvailable = msg.nextMonthsAvailable,
                    rememberedPosition = msg.lastPosition
                )

                is CalendarMessage.OnCalendarUpdated -> copy(months = msg.calendar)

                is CalendarMessage.OnSwitchedToEditMode -> copy(editMode = CheckerState.Editing.instance)

                is CalendarMessage.OnCloseEditMode -> copy(editMode = CheckerState.CheckerIdle.instance)

                is CalendarMessage.OnLoadingPreviousMonthStarted -> copy(loadingPreviousMonths = true)

                is CalendarMessage.OnPreviousMonthsLoaded -> copy(
                    months = months + msg.calendar.filter { month ->
                        months.find { it.date == month.date } == null
                    },
                    loadingPreviousMonths = false
                )

                is CalendarMessage.OnLoadingNextMonthStarted -> copy(loadingNextMonths = true)

                is CalendarMessage.OnNextMonthsLoaded -> copy(
                    months = msg.calendar.filter { month ->
                        months.find { it.date == month.date } == null
                    } + months,
                    loadingNextMonths = false
                )

                is CalendarMessage.OnLoadingNextMonthEnded -> copy(
                    loadingNextMonths = false,
                    nextMonthsAvailable = false
                )

                is CalendarMessage.OnSelectionUpdated -> copy(
                    months = msg.newMonths,
                    selectionCount = msg.selectionCount
                )

                is CalendarMessage.ShowEditSelectDatesDialog -> copy(
                    dialogOptions = DialogOptions.SelectDates(
                        msg.selectedDays,
                        msg.canBeMarkChecked,
                        msg.canBeMarkUnChecked
                    )
                )

                is CalendarMessage.ShowEditSelectDateRangeDialog -> {
                    // The same instant is used as both start and end, so the range is empty until
                    // OnDateRangeSelected supplies real bounds.
                    val now = Clock.System.now()
                    copy(
                        editMode = CheckerState.EditingForYears.instance,
                        dialogOptions = DialogOptions.SelectDateRange(now, now, true, true)
                    )
                }

                is CalendarMessage.OnDialogDismissed -> copy(dialogOptions = DialogOptions.Idle)

                is CalendarMessage.ApplyingSelectionChanges -> copy(applyingChanges = true)

                is CalendarMessage.OnCalendarReloaded -> copy(
                    months = msg.calendar,
                    dialogOptions = DialogOptions.Idle,
                    editMode = CheckerState.CheckerIdle.instance,
                    selectionCount = 0,
                    applyingChanges = false
                )

                is CalendarMessage.OnDateRangeSelected -> {
                    // A selected range is stored only while a range dialog is open. With any other
                    // dialog, or none, the message leaves the state unchanged.
                    val updatedDialog = when (val current = dialogOptions) {
                        is DialogOptions.SelectDateRange -> current.copy(
                            startDate = msg.startDate,
                            endDate = msg.endDate
                        )

                        else -> current
                    }
                    copy(dialogOptions = updatedDialog)
                }
            }
    }

    /**
     * Toggles selection of the given day in the week at position.
     */
    override fun showDayPrayers(position: Int, day: CalendarDay) {
        navigateBackStore.accept(Intention.OnToggleDayChecked(position, day))
    }

    /**
     * Reloads the three months ending today and replaces the month list.
     */
    override fun hideLoading() {
        navigateBackStore.accept(Intention.OnClickToday)
    }

    /**
     * Closes any dialog by setting dialogOptions to Idle; edit mode and selections stay as they
     * are.
     */
    override fun hideDialog() {
        navigateBackStore.accept(Intention.OnDismissDialog)
    }

    /**
     * Collects the current selection and opens the select-dates dialog if anything is selected.
     */
    override fun showLoading() {
        navigateBackStore.accept(Intention.OnFinishEdit)
    }

    /**
     * Toggles selection of the whole month.
     */
    override fun showDialog(month: CalendarChecker) {
        navigateBackStore.accept(Intention.OnToggleMonthChecked(month))
    }

    /**
     * Opens the date-range dialog in EditingForYears mode.
     */
    override fun showError() {
        navigateBackStore.accept(Intention.OnSwitchToEditMode)
    }

    /**
     * Leaves the screen only when the back callback is disabled, which means the last observed
     * state was not in edit mode. Otherwise it does nothing.
     */
    override fun dismiss() {
        if (navigateBackDependency.isEnabled.not()) {
            navigateBack()
        }
    }

    /**
     * Saves the given position to preferences.
     */
    override fun showSelection(position: CheckerPosition) {
        navigateBackStore.accept(Intention.OnRememberLastPosition(position))

    }

    /**
     * Loads the two months before the oldest loaded month.
     */
    override fun onRefresh() {
        navigateBackStore.accept(Intention.OnLoadPreviousMonth)
    }

    /**
     * Loads up to two months after the newest loaded month, stopping at today's month.
     */
    override fun onClose() {
        navigateBackStore.accept(Intention.OnLoadNextMonth)
    }

    /**
     * Marks the dialog's days unchecked, writing TaskStatus.Missed.
     */
    override fun hideProgress() {
        navigateBackStore.accept(Intention.OnMarkSelectionUnchecked)
    }

    /**
     * Publishes the day's date as a label when it is not after today.
     */
    override fun showDayDetails(date: CalendarDay) {
        navigateBackStore.accept(Intention.OnSelectCalendarDate(date))
    }

    /**
     * Stores the range in the open range dialog.
     */
    override fun selectDateRange(startDate: Instant, endDate: Instant) {
        navigateBackStore.accept(Intention.OnSelectDateRange(startDate, endDate))
    }

    /**
     * Switches the store to plain Editing mode.
     */
    override fun onResume() {
        navigateBackStore.accept(Intention.OnSwitchToEditModeForYears)
    }

    /**
     * Marks the dialog's days checked, writing TaskStatus.Done.
     */
    override fun onPause() {
        navigateBackStore.accept(Intention.OnMarkSelectionChecked)
    }

    /**
     * Returns the store to CheckerIdle; the back callback binding then disables the callback.
     */
    override fun onCancel() {
        navigateBackStore.accept(Intention.OnCloseEditMode)
    }
}
