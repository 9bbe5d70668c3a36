/*
 * Draws the prayer checker's calendar screen from a CalendarView component's model and sends user
 * actions back to that component. CheckerCalendarContent subscribes to the model and keeps a modal
 * sheet in step with its dialogOptions. It also hosts a reversed month list, built by
 * CalendarContent, with the legend card at the bottom and older months above it. Each month is
 * drawn through CalendarCheckerContent, WeekContent, WeekDayContent and DefaultDay, which show
 * status dots per day and, while editing, checkboxes. The sheet shows either a list of mark
 * actions or a date-range picker whose chosen bounds go to component.selectDateRange.
 */
package app.checker

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import alredor.shared.app.prayerchecker.CalendarView
import alredor.shared.app.prayerchecker.CheckerState
import alredor.shared.app.prayerchecker.DialogOptions
import analytics.LogScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import calendar.CalendarChecker
import calendar.CalendarDay
import calendar.CalendarCell
import calendar.CalendarDayState
import calendar.CalendarWeek
import calendar.CheckerPosition
import calendar.EmptyCell
import app.backpress.handleModalSheetBackPress
import app.compose.base.DotBadge
import app.compose.base.zeroInsets
import app.compose.base.clickableWithState
import app.compose.base.getString
import app.compose.base.getStringWithArgs
import app.compose.base.rememberDoubleClickState
import app.resources.getPrayerDisplayText
import app.resources.getPrayerName
import app.resources.getStrings
import app.resources.weekDayNames
import sheet.AdaptiveModalSheetLayout
import sheet.SheetValue
import sheet.rememberAdaptiveModalSheetState

/**
 * This colour and the next three are shared by the BottomInfo legend and the DefaultDay badges, so
 * each dot matches its legend entry: green for Done, blue for PartlyDone, red for Undone and
 * orange for Unknown.
 */
private val GreenColor = Color(red = .282f, green = .722f, blue = .122f, alpha = 1f)

private val BlueColor = Color(red = .0f, green = .8f, blue = 1f, alpha = 1f)

private val RedColor = Color(red = .525f, green = .216f, blue = .216f, alpha = 1f)

private val OrangeColor = Color(red = 1f, green = .596f, blue = .0f, alpha = 1f)


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckerCalendarContent(
    component: CalendarView,
    modifier: Modifier = Modifier
) {
    LogScreen("Prayer checker: calendar")
    // The State object is kept as modelState for the top bar slots, which take it as an argument,
    // and is also delegated into state for direct reads in this function.
    val modelState = component.model.subscribeAsState()
    val state by modelState
    val feedback = rememberDoubleClickState()

    // confirmValueChange accepts every change by returning true. When the sheet is about to hide,
    // for example by swipe or outside tap, it first calls component.hideDialog so the model hears
    // of the dismissal.
    val sheetState = rememberAdaptiveModalSheetState(
        SheetValue.Hidden,
        confirmValueChange = { newValue ->
            if (newValue == SheetValue.Hidden) {
                component.hideDialog()
            }
            true
        }
    )
    // A back press while the sheet is open is routed to hideDialog as well, the same path as a
    // swipe-down.
    handleModalSheetBackPress(sheetState, component::hideDialog)

    // Shows or hides the sheet whenever the edit type changes
    LaunchedEffect(state.dialogOptions) {
        // Idle hides the sheet and any other value shows it. collectLatest cancels an unfinished
        // show or hide animation when a newer value arrives, so only the latest request plays out.
        snapshotFlow { state.dialogOptions }.collectLatest { editType ->
            if (editType != DialogOptions.Idle) sheetState.show() else sheetState.hide()
        }
    }

    AdaptiveModalSheetLayout(
        sheetContent = {
            when (val editType = state.dialogOptions) {
                is DialogOptions.SelectDates -> EditSelectDatesContent(editType, component)
                is DialogOptions.SelectDateRange -> EditSelectDateRangesContent(editType, component)
                else -> {}
            }
        },
        modifier = modifier,
        sheetState = sheetState
    ) {
        // With reverseLayout, index 0 is the legend card at the bottom edge and index 1 is
        // months[0]. Starting at 1 opens the screen on that month rather than on the card.
        val listState = rememberLazyListState(1)

        // Reruns whenever the model's remembered position changes. Its offset is used as a list
        // index, so an offset of 3 scrolls to months[2]. A null position leaves the list where it
        // is.
        LaunchedEffect(state.rememberedPosition) {
            state.rememberedPosition?.let { listState.animateScrollToItem(it.offset) }
        }

        val isScrolling by remember(listState) {
            derivedStateOf { listState.isScrollInProgress }
        }
        // Because the list is reversed, firstVisibleItemIndex 0 means the legend card at the
        // bottom is in view.
        val isAtBottom by remember(listState) {
            derivedStateOf { listState.firstVisibleItemIndex == 0 }
        }
        // The floating button appears only after the user has scrolled away from the bottom card,
        // and only if at least one month is loaded.
        val showTodayButton by remember(state.months, isAtBottom) {
            derivedStateOf { !isAtBottom && state.months.isNotEmpty() }
        }
        // Holds the last month reported by the effect below. It lives in remember, so when the
        // effect restarts on a new state it does not report the same month again.
        var visibleDate by remember { mutableStateOf<LocalDate?>(null) }

        // Reports the month currently at the start of the list
        LaunchedEffect(listState, state) {
            snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
                val date = state.months.getOrNull(index - 1)?.date ?: return@collect
                if (date != visibleDate) {
                    visibleDate = date
                    component.showSelection(CheckerPosition(date, index))
                }
            }
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(getString(getStrings().prayerChecker)) },
                    // Back while idle, close-edit while editing
                    navigationIcon = { BottomBarSlot(feedback, modelState, component).content() },
                    // Edit entry points while idle, finish while editing
                    actions = { with(TopBarContent(modelState, component)) { content() } }
                )
            },
            bottomBar = { Spacer(Modifier.navigationBarsPadding()) },
            contentWindowInsets = zeroInsets
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // offset becomes the legend card's alpha. It is 1 only when the list rests at the
                // bottom. While scrolling or scrolled away, the card is drawn at half opacity.
                CalendarContent(
                    state = state,
                    listState = listState,
                    offset = if (isAtBottom && !isScrolling) 1f else .5f,
                    component = component
                )

                // The button calls component.hideLoading, the same call made by the Today button
                // in the legend card.
                if (showTodayButton) {
                    SmallFloatingActionButton(
                        onClick = component::hideLoading,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(16.dp)
                    ) {
                        Icon(Icons.Default.DateRange, contentDescription = null)
                    }
                }
            }
        }
    }

    if (state.applyingChanges) {
        // The empty onDismissRequest keeps back and outside taps from closing the dialog. It goes
        // away only when applyingChanges turns false.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            title = { Text(getString(getStrings().saving)) },
            text = { LinearProgressIndicator() }
        )
    }
}


/**
 * Builds one fixed bottom item followed by one item per month, so month i sits at list index i +
 * 1. The index arithmetic in CheckerCalendarContent relies on this layout.
 */
@Composable
fun CalendarContent(
    state: CalendarView.Model,
    listState: LazyListState,
    offset: Float,
    component: CalendarView,
    modifier: Modifier = Modifier
) {
    Box(modifier) {
        LazyColumn(
            state = listState,
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item(key = "bottom_space") {
                Column {
                    // Loads the next months while the bottom card is in view
                    with(CalendarItemContent(0f, state, component)) { renderItem() }
                    // The Today button appears only when no loaded month has isCurrentMonth set.
                    // The alpha is applied through graphicsLayer, which changes drawing only, so
                    // layout and clicks stay as they are at any opacity.
                    BottomInfo(
                        onClickToday = {
                            component.hideLoading()
                        },
                        isToday = state.months.any { it.isCurrentMonth },
                        modifier = Modifier
                            .graphicsLayer {
                                alpha = offset
                            }
                    )
                }
            }

            // Keys must be unique per month, because LazyColumn throws on duplicate keys. They
            // must also never equal "bottom_space".
            // The last (oldest) month also loads the previous months.
            items(state.months.size, key = { state.months[it].date.toString() }) { index ->
                with(IndexedItemsRenderer(state.months, state, component)) { renderIndexedItem(index) }
            }
        }
    }
}

/**
 * A legend of the four status colours in two rows, each entry weighted 1f so the two entries in a
 * row take equal halves, plus an optional Today button.
 */
@Composable
fun BottomInfo(
    onClickToday: () -> Unit,
    isToday: Boolean,
    modifier: Modifier = Modifier
) {
    ElevatedCard(shape = RectangleShape) {
        Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            Row(Modifier.padding(8.dp).fillMaxWidth()) {
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    DotBadge(color = OrangeColor)
                    Text(getString(getStrings().statusUnknown))
                }
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    DotBadge(color = RedColor)
                    Text(getString(getStrings().statusUndone))
                }
            }

            Row(
                Modifier.padding(8.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    DotBadge(color = BlueColor)
                    Text(getString(getStrings().statusPartlyDone))
                }
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    DotBadge(color = GreenColor)
                    Text(getString(getStrings().statusDone))
                }
            }

            // The Today button is offered only when isToday is false.
            if (!isToday) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onClickToday) {
                        Text(getString(getStrings().today))
                    }
                }
            }
        }
    }
}

/**
 * Draws one month: a title row, a row of weekday headers and one WeekContent per week.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CalendarCheckerContent(
    checker: CalendarChecker,
    isEditing: Boolean,
    component: CalendarView,
    modifier: Modifier = Modifier
) {
    // Turning off the minimum interactive size stops Material from padding the display-only
    // checkboxes up to touch-target size. Without this, the header and the small day cells would
    // grow.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            val feedback = rememberDoubleClickState()
            // The header is clickable only while editing, and then calls component.showDialog with
            // this month. Outside editing it is plain text.
            val headerModifier = if (isEditing) {
                Modifier.clickableWithState(feedback) { component.showDialog(checker) }
            } else Modifier

            Box(Modifier.fillMaxWidth().then(headerModifier)) {
                Row(
                    Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("${checker.date.getPrayerName()} ${checker.date.year}", style = MaterialTheme.typography.titleLarge)
                    // Qualified so that the non-scoped overload is used inside the row
                    androidx.compose.animation.AnimatedVisibility(visible = isEditing) {
                        // onCheckedChange null makes the checkbox display-only; taps on the header
                        // go through headerModifier instead.
                        Checkbox(checked = checker.isSelected, onCheckedChange = null)
                    }
                }
            }

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // A weight of 1/7 per header cell gives seven equal columns. This matches the 1/7
                // weight of each day box in WeekDayContent, so the headers line up over the days.
                val cellModifier = Modifier.weight(1f / 7).padding(2.dp)
                for (resource in weekDayNames()) {
                    ElevatedCard(modifier = cellModifier, shape = MaterialTheme.shapes.medium) {
                        Text(getString(resource), Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                    }
                }
            }

            // Each week gets its own DaySelectHandler, built from isEditing, the component and the
            // week's index. isAllChecked passes the month's selection down to every day cell.
            checker.weeks.forEachIndexed { index, week ->
                WeekContent(
                    week = week,
                    isEditing = isEditing,
                    isAllChecked = checker.isSelected,
                    onSelectDay = DaySelectHandler(isEditing, component, index)::onDaySelected
                )
            }
        }
    }
}

@Composable
fun WeekContent(
    week: CalendarWeek,
    isEditing: Boolean,
    isAllChecked: Boolean,
    onSelectDay: (CalendarDay) -> Unit
) {
    // Passes every cell of the week on with the flags and the callback unchanged.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        for (weekDay in week.days) {
            WeekDayContent(
                weekDay = weekDay, isEditing = isEditing, isAllChecked = isAllChecked, onSelectDay = onSelectDay
            )
        }
    }
}

/**
 * RowScope is the receiver so the cell can take a row weight.
 */
@Composable
fun RowScope.WeekDayContent(
    weekDay: CalendarCell,
    isEditing: Boolean,
    isAllChecked: Boolean,
    onSelectDay: (CalendarDay) -> Unit
) {
    // An EmptyCell still takes a 1/7 weighted box, so the later days keep their columns.
    Box(Modifier.weight(1f / 7)) {
        when (weekDay) {
            is EmptyCell -> {}

            is CalendarDay -> {
                // The isCurrentDay argument is true only while editing and for enabled days, and
                // it controls the checkbox. The click has no ripple and fires in both modes, so
                // onSelectDay receives it either way.
                DefaultDay(
                    day = weekDay,
                    isCurrentDay = isEditing && weekDay.enabled,
                    isSelected = isAllChecked,
                    modifier = Modifier.clickable(remember { MutableInteractionSource() }, indication = null) { onSelectDay(weekDay) }
                )
            }
        }
    }
}

@Composable
private fun DefaultDay(
    day: CalendarDay,
    isCurrentDay: Boolean,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary
) {
    // The border follows the day's own isCurrentDay field, not the parameter of the same name, so
    // the border shows whether or not the screen is editing.
    val borderModifier = if (day.isCurrentDay) {
        Modifier.border(1.dp, color, MaterialTheme.shapes.medium)
    } else Modifier

    ElevatedCard(
        modifier = modifier.aspectRatio(1f).padding(4.dp).then(borderModifier),
        shape = MaterialTheme.shapes.medium
    ) {
        Box(
            Modifier.fillMaxSize().padding(3.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = day.date.dayOfMonth.toString(),
                modifier = Modifier.align(Alignment.TopStart)
            )

            // The checkbox is shown only while the day can be checked
            if (isCurrentDay) {
                // The box is ticked when the whole month is selected or this day is selected.
                // onCheckedChange null leaves the click to the card's modifier.
                Checkbox(
                    checked = isSelected || day.isSelected,
                    onCheckedChange = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(14.dp)
                        .padding(1.dp)
                )
            }

            val statusModifier = Modifier.align(Alignment.BottomEnd)
            // None draws nothing. Each other listed state draws a dot in the bottom-end corner, in
            // the colour that BottomInfo uses for that state.
            when (day.state) {
                CalendarDayState.None -> {}
                CalendarDayState.Unknown -> DotBadge(color = OrangeColor, modifier = statusModifier)
                CalendarDayState.Done -> DotBadge(color = GreenColor, modifier = statusModifier)
                CalendarDayState.PartlyDone -> DotBadge(color = BlueColor, modifier = statusModifier)
                CalendarDayState.Undone -> DotBadge(color = RedColor, modifier = statusModifier)
                else -> {}
            }
        }
    }
}

/**
 * Sheet content for SelectDates: up to two actions, each shown only when its flag in options is
 * set, and both sharing one double-click feedback state. The markChecked item calls
 * component.onPause and the markUnchecked item calls component.hideProgress.
 */
@Composable
fun EditSelectDatesContent(
    options: DialogOptions.SelectDates,
    component: CalendarView,
    modifier: Modifier = Modifier
) {
    Column(
        modifier.fillMaxWidth().padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        val feedback = rememberDoubleClickState()

        if (options.canBeMarkChecked) {
            ListItem(
                headlineContent = { Text(getString(getStrings().markChecked)) },
                modifier = Modifier.clickableWithState(feedback, component::onPause),
                leadingContent = { Icon(Icons.Default.Check, contentDescription = null) }
            )
        }

        if (options.canBeMarkUnChecked) {
            ListItem(
                headlineContent = { Text(getString(getStrings().markUnchecked)) },
                modifier = Modifier.clickableWithState(feedback, component::hideProgress),
                leadingContent = { Icon(Icons.Default.Close, contentDescription = null) }
            )
        }
    }
}

/**
 * Sheet content for SelectDateRange. A remembered PickerState holds both bounds and the current
 * view. While pickerParam is None, a summary with start and end buttons is shown. SelectDate swaps
 * in a DatePicker for one bound, and picking a day stores it and returns to the summary.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditSelectDateRangesContent(
    options: DialogOptions.SelectDateRange,
    component: CalendarView,
    modifier: Modifier = Modifier
) {
    val rangeState = remember { PickerState() }
    val start = rangeState.minDate
    val end = rangeState.maxDate

    // Keyed on both bounds, so it runs again whenever either changes. Only once both are set does
    // it send them to selectDateRange, each as the start of its day in the system time zone.
    LaunchedEffect(start, end) {
        if (start != null && end != null) {
            val timeZone = TimeZone.currentSystemDefault()
            component.selectDateRange(start.atStartOfDayIn(timeZone), end.atStartOfDayIn(timeZone))
        }
    }

    when (val mode = rangeState.pickerParam) {
        DatePickerParam.None -> {
            Column(
                modifier.fillMaxWidth().padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(getString(getStrings().selectDateRangeTitle))

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    TextButton(
                        onClick = { rangeState.pickerParam = DatePickerParam.SelectDate(DateField.Start) },
                        modifier = Modifier.widthIn(max = 140.dp)
                    ) {
                        Text(rangeState.minDate?.getPrayerDisplayText() ?: getString(getStrings().startDate))
                    }

                    if (start != null && end != null) {
                        // For example, epoch days 100 and 830 give 730 days and 2.0 years, shown
                        // with rangeInYears. A 200-day range gives about 0.55 years, so
                        // rangeInDays is shown with 200. If the end is before the start, the count
                        // is negative and the days text is used.
                        val days = end.toEpochDays() - start.toEpochDays()
                        val years = days / 365f
                        val text = if (years >= 1f) {
                            getStringWithArgs(getStrings().rangeInYears, years)
                        } else {
                            getStringWithArgs(getStrings().rangeInDays, days)
                        }
                        Text(text)
                    }

                    TextButton(
                        onClick = { rangeState.pickerParam = DatePickerParam.SelectDate(DateField.End) },
                        modifier = Modifier.widthIn(max = 140.dp)
                    ) {
                        Text(rangeState.maxDate?.getPrayerDisplayText() ?: getString(getStrings().endDate))
                    }
                }

                // The action buttons appear only when both bounds are set. They make the same
                // calls as the items in EditSelectDatesContent.
                if (start != null && end != null) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceAround
                    ) {
                        if (options.canBeMarkChecked) {
                            TextButton(onClick = { component.onPause() }) {
                                Text(getString(getStrings().markChecked))
                            }
                        }

                        if (options.canBeMarkUnChecked) {
                            TextButton(onClick = { component.hideProgress() }) {
                                Text(getString(getStrings().markUnchecked))
                            }
                        }
                    }
                }
            }
        }

        is DatePickerParam.SelectDate -> {
            // Remembered so that the formatter is built once while this branch stays in
            // composition.
            val dateFormatter = remember { DatePickerDefaults.dateFormatter() }
            val datePickerState = rememberDatePickerState(
                selectableDates = object : SelectableDates {
                    // A day can be picked only if its UTC midnight is not later than now, so today
                    // and earlier days are selectable and future days are not.
                    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                        return utcTimeMillis <= System.currentTimeMillis()
                    }
                }
            )

            // The effect also runs on the initial null selection, which does nothing. A picked day
            // is stored into the bound named by mode.date, then pickerParam returns to None, which
            // leaves this branch and shows the summary with the new value.
            LaunchedEffect(datePickerState.selectedDateMillis) {
                val millis = datePickerState.selectedDateMillis
                if (millis != null) {
                    // The picker gives the chosen day's UTC midnight, so the day is read in UTC.
                    val date = Instant.fromEpochMilliseconds(millis)
                        .toLocalDateTime(TimeZone.UTC)
                        .date
                    when (mode.date) {
                        DateField.Start -> {
                            rangeState.minDate = date
                            rangeState.pickerParam = DatePickerParam.None
                        }

                        DateField.End -> {
                            rangeState.maxDate = date
                            rangeState.pickerParam = DatePickerParam.None
                        }
                    }
                }
            }

            // fillMaxHeight(0.7f) limits the picker to 70 percent of the available height. The
            // empty title and a headline naming the bound being picked replace the default texts.
            DatePicker(
                state = datePickerState,
                modifier = Modifier.fillMaxHeight(0.7f),
                dateFormatter = dateFormatter,
                title = {},
                headline = {
                    val resource = when (mode.date) {
                        DateField.Start -> getStrings().startDate
                        DateField.End -> getStrings().endDate
                    }
                    Text(getString(resource))
                }
            )
        }

        else -> {}
    }
}
