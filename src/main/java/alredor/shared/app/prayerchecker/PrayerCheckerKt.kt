/*
 * Translates between the checker calendar store and the calendar view: state becomes the view
 * model, store labels become view actions, and view events become store intentions. `create`
 * builds the component. The list extensions return new month lists with one day's or one month's
 * selection flag changed. `countPassedPrayers` totals selected days up to today in the system time
 * zone.
 */
package alredor.shared.app.prayerchecker

import calendar.CalendarChecker
import calendar.CalendarDay
import app.broadcast.ComponentContext
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

/**
 * Copies each state field one to one, so a new state field reaches the view only if it is added
 * here too.
 */
val calendarStateToCalendarBridge: (CheckerCalendarStore.CalendarState) -> CalendarView.Model = { state ->
    CalendarView.Model(
        today = state.today,
        menuAvailable = state.menuAvailable,
        months = state.months,
        rememberedPosition = state.rememberedPosition,
        loadingPreviousMonths = state.loadingPreviousMonths,
        loadingNextMonths = state.loadingNextMonths,
        nextMonthsAvailable = state.nextMonthsAvailable,
        editMode = state.editMode,
        selectionCount = state.selectionCount,
        applyingChanges = state.applyingChanges,
        dialogOptions = state.dialogOptions,
    )
}

/**
 * Because the when is the lambda's result expression, it must cover every Label subtype, so adding
 * one requires a branch here.
 */
val calendarStateToPrayerOverallMapper: (CheckerCalendarStore.Label) -> CalendarView.CalendarAction = { action ->
    when (action) {
        is CheckerCalendarStore.Label.OnSelectCalendarDate -> CalendarView.CalendarAction.OnSelectCalendarDate(action.date)
    }
}

val calendarToPrayerSelectorMapper: (CalendarView.CalendarEvent) -> CheckerCalendarStore.Intention = { action ->
    when (action) {
        is CalendarView.CalendarEvent.OnPrayerStatusChanged -> CheckerCalendarStore.Intention.OnPrayerStatusChanged(
            year = action.year,
            month = action.month,
            day = action.day,
            prayerStatus = action.prayerStatus,
        )
    }
}

public fun create(
    componentContext: ComponentContext,
    dependencies: CalendarView.DayItemState,
    navigateBack: () -> Unit
): CalendarView = CheckerCalendarComponentImpl(componentContext, dependencies, navigateBack)


/**
 * Only the month with the same year and month as `calendarDay`, and only its week at `weekIndex`,
 * are rebuilt. Selecting leaves the month flag as it was.
 */
internal fun List<CalendarChecker>.selectSlot(
    calendarDay: CalendarDay,
    weekIndex: Int,
    selected: Boolean
): List<CalendarChecker> = map { month ->
    if (month.date.isSameMonth(calendarDay.date)) {
        month.copy(
            // Deselecting a single day also clears the whole-month selection
            isSelected = if (!selected) selected else month.isSelected,
            weeks = month.weeks.mapIndexed { index, week ->
                if (index == weekIndex) {
                    week.copy(
                        days = week.days.map {
                            // The match uses ==, so the passed day must equal the stored day in
                            // every compared field, including its current selection flag.
                            if (it is CalendarDay && it == calendarDay) it.copy(isSelected = selected) else it
                        }
                    )
                } else week
            }
        )
    } else month
}


/**
 * Every entry equal to `day` gets the flag, not just the first one.
 */
internal fun List<CalendarChecker>.selectDay(
    day: CalendarChecker,
    selected: Boolean
): List<CalendarChecker> = map {
    if (it == day) it.copy(isSelected = selected) else it
}


internal fun List<CalendarChecker>.countPassedPrayers(): Int {
    val currentDate = Clock.System.todayIn(TimeZone.currentSystemDefault())
    var passedDaysCount = 0
    // Today is read once, so every month is compared against the same date.
    for (month in this) {
        // A fully selected month counts every passed day, otherwise only the selected passed days
        passedDaysCount += if (month.isSelected) {
            month.weeks.sumOf { week ->
                week.days.filterIsInstance<CalendarDay>().count { it.date <= currentDate }
            }
        } else {
            month.weeks.flatMap { it.days }
                .filterIsInstance<CalendarDay>()
                .count { it.date <= currentDate && it.isSelected }
        }
    }
    return passedDaysCount
}

/**
 * The day is ignored, but the year is compared, so March of two different years does not match.
 */
fun LocalDate.isSameMonth(other: LocalDate): Boolean =
    monthNumber == other.monthNumber && year == other.year

infix fun LocalDate.isSameDay(other: LocalDate): Boolean =
    dayOfMonth == other.dayOfMonth && monthNumber == other.monthNumber && year == other.year
