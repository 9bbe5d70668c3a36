/*
 * Draws a scrollable Hijri calendar screen: a list of months, each a grid of day cells, under a
 * top bar, with a bottom sheet listing every holiday date found in those months. Tapping a holiday
 * cell stores its holiday in selectedHoliday, which expands the sheet and scrolls it to that
 * holiday's first date. Tapping a sheet row stores the date in selectedDate, collapses the sheet
 * and scrolls the month list to the month holding it, where the matching cell plays a press
 * ripple. The sheet rows and the index lookups both flatten model.months through holidayDatesOf in
 * the same order, so an index found in one matches a row in the other. A sheet change to Collapsed
 * clears selectedHoliday.
 */
package calendar2

import analytics.LogScreen
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ripple
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.backpress.HandleBackPress
import app.calendar.CalculatedDate
import app.calendar.CalendarMonth
import app.calendar.CalendarView
import app.calendar.EmptyCalendarItem
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import app.compose.base.clickableWithState
import app.compose.base.localizedString
import app.compose.base.emulatePress
import app.compose.base.rememberDoubleClickState
import app.compose.base.zeroInsets
import app.resources.weekDayNames
import app.resources.getGregorianMonthName
import app.resources.getMonthTitle
import app.resources.getHolidayName
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import hijri.HijriDateInfo
import hijri.HijriHoliday
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sheet.AdaptiveSheetScaffold
import sheet.SheetDefaults
import sheet.SheetState
import sheet.rememberAdaptiveSheetScaffoldState
import sheet.rememberAdaptiveSheetState

/**
 * Three colours. With monthColors picking index (month - 1) % 3, months 1, 4, 7 and 10 get the
 * first one and month 12 gets the third.
 */
private val baseColors = listOf(
    Color(0.525f, 0.216f, 0.216f, 1f),
    Color(0.129f, 0.588f, 0.953f, 1f),
    Color(0.008f, 0.475f, 0.071f, 1f),
)

// One label colour per Hijri month, cycling through the base colours.
private val monthColors = (1..12).map { month ->
    baseColors[(month - 1) % baseColors.size]
}

/**
 * Renders one month as a title, a weekday header row and one row per week, passing selected down
 * so the matching cell can ripple.
 */
@Composable
internal fun CalendarContent(
    month: CalendarMonth,
    selected: HijriDateInfo?,
    onClickHoliday: (HijriHoliday) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = getMonthTitle(month.month),
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        // Seven equal cells per row, one for each weekday.
        val cellModifier = Modifier.weight(1 / 7f)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Header cells use the same weighted cellModifier as the day cells below, so each
            // weekday name sits over its column.
            weekDayNames().forEach { day ->
                ElevatedCard(
                    modifier = cellModifier.padding(2.dp),
                    shape = MaterialTheme.shapes.medium,
                ) {
                    Text(
                        text = localizedString(day).lowercase(),
                        modifier = Modifier.padding(3.dp).align(Alignment.CenterHorizontally),
                    )
                }
            }
        }
        // Empty items still get a weighted Box, which keeps later dates in their weekday column.
        month.weeks.forEach { week ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                week.items.forEach { date ->
                    Box(modifier = cellModifier) {
                        when (date) {
                            is EmptyCalendarItem -> Unit
                            is CalculatedDate -> DefaultDay(
                                date = date,
                                selected = selected,
                                onClickHoliday = onClickHoliday,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one square day cell: a border when it is today, a primaryContainer colour and a click
 * handler only when the date has a non-null grid, and two labels in opposite corners.
 */
@Composable
fun DefaultDay(
    date: CalculatedDate,
    selected: HijriDateInfo?,
    modifier: Modifier = Modifier,
    borderColor: Color = MaterialTheme.colorScheme.primary,
    onClickHoliday: (HijriHoliday) -> Unit,
) {
    val todayModifier = if (date.isCurrentDay) {
        Modifier.border(1.dp, borderColor, MaterialTheme.shapes.medium)
    } else {
        Modifier
    }
    // Only dates with a grid are clickable, and the click passes that grid value up as the
    // holiday.
    val holidayModifier = if (date.hijriDate.grid != null) Modifier.clickableWithState(rememberDoubleClickState()) { onClickHoliday(date.hijriDate.grid!!) } else {
        Modifier
    }
    val containerColor = if (date.hijriDate.grid != null) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }
    // The same source drives the ripple indication below, so the emulated press shows on this
    // card.
    val interactionSource = remember { MutableInteractionSource() }
    // LaunchedEffect(Unit) runs once each time this branch enters composition, so re-selecting a
    // different date and then this one again replays the ripple.
    if (date.hijriDate == selected) {
        // Shortly after the selected date is shown, play a press ripple on it.
        LaunchedEffect(Unit) {
            delay(200)
            interactionSource.emulatePress()
        }
    }
    ElevatedCard(
        modifier = modifier
            .aspectRatio(1f)
            .padding(2.dp)
            .then(todayModifier)
            .then(holidayModifier)
            .indication(interactionSource, ripple()),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.elevatedCardColors(containerColor = containerColor),
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Top-start label is dayOfMonth of the hijriDate's date property.
            Text(
                text = "${date.hijriDate.date.dayOfMonth}",
                modifier = Modifier.align(Alignment.TopStart),
            )
            val labelStyle = getHijriMonthLabelTextSize(date.hijriDate.month)
            // On day 1 the bottom label shows getGregorianMonthName() instead of the number.
            val display = if (date.hijriDate.day == 1) date.hijriDate.getGregorianMonthName() else date.hijriDate.day.toString()
            // Remembered without a key, so a shrunk size survives recompositions and is not reset
            // to labelStyle.
            var textStyle by remember { mutableStateOf(labelStyle) }
            // Stays false while the text is still too wide, so oversized attempts are never drawn;
            // once true it stays true.
            var readyToDraw by remember { mutableStateOf(false) }
            Text(
                text = display,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .drawWithContent { if (readyToDraw) drawContent() },
                maxLines = 1,
                // Shrink the label until it fits on one line, then let it draw.
                onTextLayout = { result ->
                    if (result.didOverflowWidth) {
                        // Each overflow cuts the size by 10% and triggers another layout, e.g.
                        // 11.2sp becomes 10.08sp, then 9.07sp, until the label fits.
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        readyToDraw = true
                    }
                },
                style = textStyle,
            )
        }
    }
}

/**
 * Hosts the whole screen and owns the two selection states that link the month list and the
 * holiday sheet.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun HijriCalendarContent(component: CalendarView, modifier: Modifier = Modifier) {
    LogScreen("Hijri calendar")
    // model updates from the component's observable value recompose the screen.
    val model by component.model.subscribeAsState()
    val scope = rememberCoroutineScope()
    LocalAppUIController.current.SystemBarsColor()
    var selectedHoliday by remember { mutableStateOf<HijriHoliday?>(null) }
    var selectedDate by remember { mutableStateOf<HijriDateInfo?>(null) }
    // confirmValueChange always returns true, so every state change is allowed; it only uses the
    // hook to clear selectedHoliday on collapse.
    val sheetState = rememberAdaptiveSheetState(
        initialValue = SheetState.Collapsed,
        confirmValueChange = { newState ->
            if (newState == SheetState.Collapsed) {
                // Resetting to null also means a later tap on the same holiday is a real state
                // change and reruns the effect that expands the sheet.
                selectedHoliday = null
            }
            true
        },
    )
    // A back press while this handler is active collapses the sheet.
    HandleBackPress(sheetState) {
        scope.launch { sheetState.collapse() }
    }
    val scaffoldState = rememberAdaptiveSheetScaffoldState(sheetState)
    val sheetColor = MaterialTheme.colorScheme.surfaceVariant
    val sheetElevation = SheetDefaults.Elevation
    // The month list opens scrolled to index 1, the second entry of model.months.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = 1)
    // Wired through nestedScroll on the Scaffold so scrolling the month list hides and shows the
    // top bar.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = { Text("Hijri calendar") },
                navigationIcon = {
                    IconButton(onClick = component::dismiss) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                scrollBehavior = scrollBehavior,
            )
        },
        bottomBar = {
            Surface(color = sheetColor, tonalElevation = sheetElevation) {
                // Fills the navigation bar area with the sheet's colour and elevation so the sheet
                // appears to continue under it.
                Spacer(Modifier.fillMaxWidth().navigationBarsPadding())
            }
        },
        contentWindowInsets = zeroInsets,
    ) { innerPadding ->
        val sheetListState = rememberLazyListState()
        // Reruns whenever selectedHoliday changes; a null value does nothing.
        LaunchedEffect(selectedHoliday) {
            val holiday = selectedHoliday ?: return@LaunchedEffect
            // Finds the first sheet row whose grid matches, using the same flattening as the sheet
            // content; -1 if none.
            val index = model.months.flatMap { holidayDatesOf(it) }.indexOfFirst { it.grid == holiday }
            // Launched separately so the sheet expands while the list scroll below runs.
            scope.launch { sheetState.expand() }
            if (index >= 0) {
                sheetListState.animateScrollToItem(index)
            }
        }
        AdaptiveSheetScaffold(
            sheetContent = {
                val dates = model.months.flatMap { holidayDatesOf(it) }
                LazyColumn(state = sheetListState) {
                    // One row per holiday date across all months, labelled with its holiday name
                    // or an empty string.
                    items(dates) { info ->
                        Text(
                            text = info.grid?.getHolidayName().orEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Setting selectedDate makes the matching DefaultDay play its
                                    // ripple once it is composed.
                                    selectedDate = info
                                    scope.launch {
                                        // Awaited before scrolling, so the list moves only after
                                        // the collapse finishes.
                                        sheetState.collapse()
                                        // Finds the month whose holiday dates contain this entry;
                                        // the month list is scrolled only when one is found.
                                        val monthIndex = model.months.indexOfFirst { month ->
                                            holidayDatesOf(month).contains(info)
                                        }
                                        if (monthIndex >= 0) {
                                            listState.animateScrollToItem(monthIndex)
                                        }
                                    }
                                }
                                .padding(16.dp),
                            color = if (info.grid == selectedHoliday) {
                                // Rows for the currently selected holiday are highlighted; every
                                // other row keeps the default colour.
                                MaterialTheme.colorScheme.primary
                            } else {
                                Color.Unspecified
                            },
                        )
                    }
                }
            },
            modifier = Modifier.consumeWindowInsets(innerPadding).padding(innerPadding),
            scaffoldState = scaffoldState,
            sheetTonalElevation = sheetElevation,
            sheetContainerColor = sheetColor,
            sheetPeekHeight = 48.dp,
        ) { contentPadding ->
            LazyColumn(state = listState, contentPadding = contentPadding) {
                // Each month's holiday clicks set selectedHoliday, which the effect above turns
                // into a sheet expansion and scroll.
                items(model.months) { calendarMonth ->
                    CalendarContent(
                        month = calendarMonth,
                        selected = selectedDate,
                        onClickHoliday = { holiday -> selectedHoliday = holiday },
                    )
                }
            }
        }
    }
}

/**
 * Returns the current text style at 80% size, coloured for the given month. month must be 1 to 12;
 * month 5 gives monthColors[4], the second base colour.
 */
@Composable
fun getHijriMonthLabelTextSize(month: Int): TextStyle {
    val style = LocalTextStyle.current
    return style.copy(
        fontSize = style.fontSize * 0.8,
        color = monthColors[month - 1],
    )
}

/**
 * Lazily flattens a month's weeks into cells, skips empty cells and keeps only Hijri dates whose
 * grid is non-null, in calendar order. Every call rebuilds the sequence from the month.
 */
fun holidayDatesOf(month: CalendarMonth): Sequence<HijriDateInfo> =
    month.weeks.asSequence()
        .flatMap { it.items }
        .filterIsInstance<CalculatedDate>()
        .mapNotNull { date -> date.hijriDate.takeIf { it.grid != null } }
