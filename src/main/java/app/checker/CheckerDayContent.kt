/*
 * Renders the daily prayer checker screen in Compose, driven by a PrayerCheckerView. The
 * component's model is collected as state once in CheckerDayContent and that snapshot is passed
 * down to every child. User actions go straight back to the component through bound method
 * references. The body is a lazy list of a date header followed by one row per StatusForPrayer,
 * while the bottom bar stacks an excuse card above an ad banner. The excuse card is chosen from
 * the sealed ExcuseState, and its Available branch further chooses among three setup steps from
 * ExcuseSetupState.
 */
package app.checker

import ads.compose.AdContent
import ads.compose.FeedItem
import app.navigation.ComponentSize
import app.navigation.Screen
import analytics.LogScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.base.AppLocals.bottomNavigationController as LocalBottomNavigationController
import app.compose.base.multipleEventsCutter
import app.compose.base.zeroInsets
import app.compose.base.stringResource
import app.icons.ExcuseInfo
import app.resources.strings
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import feed.CycleType as ExcuseType
import kotlinx.datetime.Clock
import alredor.shared.app.prayerchecker.ExcuseSetupState
import alredor.shared.app.prayerchecker.ExcuseState
import alredor.shared.app.prayerchecker.PrayerCheckerView
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import app.backpress.ActionButton
import app.compose.base.getString
import app.core.support.prayerName
import app.resources.LocalizedStrings
import calendar.StatusForPrayer
import feed.TaskStatus
import app.backpress.AppIcon

/**
 * Screen root that wires the model to a Scaffold: back navigation and an optional action in the
 * top bar, the day list as content, and the excuse card plus banner in the bottom bar; the opt-in
 * covers the experimental Material 3 APIs used here, such as TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckerDayContent(
    component: PrayerCheckerView,
    modifier: Modifier = Modifier,
) {
    LogScreen("Prayer checker: daily")
    // subscribeAsState turns the component's Decompose Value into Compose State, and reading it
    // through `by` makes this scope recompose on every new model; top bar, body and bottom bar all
    // receive this same snapshot, so they never render two different models at once.
    val checkerState by component.model.subscribeAsState()
    LocalBottomNavigationController.current.HideBottomBarEffect()
    // The inner padding is both consumed as window insets and applied as padding to the list, so
    // the list sits between the top and bottom bars and nested content does not apply the same
    // insets a second time.
    Scaffold(
        modifier = modifier,
        contentWindowInsets = zeroInsets,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(strings.prayerChecker)) },
                navigationIcon = {
                    IconButton(onClick = { component.intentBack() }) {
                        AppIcon(Icons.Filled.ArrowBack)
                    }
                },
                actions = { CheckerDayActions(checkerState, component) },
            )
        },
        content = { innerPadding ->
            DayContent(
                checkerState,
                component,
                Modifier
                    .consumeWindowInsets(innerPadding)
                    .padding(innerPadding),
            )
        },
        bottomBar = {
            Column {
                // The card depends only on the excuse state; None draws nothing, which leaves the
                // bottom bar holding just the banner.
                when (val excuseState = checkerState.excuseState) {
                    is ExcuseState.None -> {}

                    is ExcuseState.Available -> StartExcuseStateContent(excuseState, component)

                    is ExcuseState.Ongoing -> OngoingExcuseStateContent(
                        excuseState,
                        component::cancelOngoingExcuse,
                    )

                    is ExcuseState.Finished -> FinishedExcuseStateContent(
                        excuseState,
                        component::closeExcuseState,
                    )
                }
                // Banner below the excuse controls
                val adConfig = remember { FeedItem.AdItem.LoadedAdItem(adsFormat = ComponentSize.SmallSized.INSTANCE, adPlace = Screen.Qaza.INSTANCE) }
                // Because the item is remembered, the same LoadedAdItem instance is handed to
                // AdContent across recompositions caused by model changes.
                AdContent(adItem = adConfig, modifier = Modifier.fillMaxWidth())
            }
        },
    )
}

/**
 * Lays the day out as one lazy list with a single header item followed by the model's items in
 * their list order; the header has the fixed key "header", while the prayer rows have no key and
 * are therefore identified by their position.
 */
@Composable
private fun DayContent(
    checkerState: PrayerCheckerView.Model,
    component: PrayerCheckerView,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier) {
        item(key = "header") {
            CheckerDayHeader(checkerState, component)
        }
        items(checkerState.items) { item ->
            CheckerDayItem(item, component)
        }
    }
}

/**
 * First setup step, shown for ExcuseIdle: a titled row and two buttons that pass ExcuseType.Haydh
 * or ExcuseType.Nifas to onSelect; both clicks go through one cutter from multipleEventsCutter
 * rather than calling onSelect directly.
 */
@Composable
private fun ExcuseTypeSelection(
    onSelect: (ExcuseType) -> Unit,
) {
    Column {
        Row(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        ) {
            AppIcon(Icons.Filled.ExcuseInfo)
            Text(stringResource(strings.excuseTypeTitle), textAlign = TextAlign.Center)
        }
        Row(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            multipleEventsCutter { cutter ->
                TextButton(onClick = { cutter.onEvent { onSelect(ExcuseType.Haydh) } }) {
                    Text(stringResource(strings.haydh))
                }
                TextButton(onClick = { cutter.onEvent { onSelect(ExcuseType.Nifas) } }) {
                    Text(stringResource(strings.nifas))
                }
            }
        }
    }
}

/**
 * Summary card for a finished excuse: an inline icon followed by the day count, and a Close button
 * that calls onClose with no arguments.
 */
@Composable
private fun FinishedExcuseStateContent(
    state: ExcuseState.Finished,
    onClose: () -> Unit,
) {
    ElevatedCard(shape = RectangleShape) {
        Column(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Counts both end days: start and end 36 hours apart give inWholeDays 1, shown as 2; a
            // span under one day gives 0 + 1 = 1.
            val daysCount = (state.endTime - state.startTime).inWholeDays + 1
            val text = buildAnnotatedString {
                // The "icon" id must match the key of the inlineContent map below, otherwise the
                // placeholder slot has no content; the Placeholder reserves a 32 by 24 sp slot,
                // centered vertically in the line.
                appendInlineContent("icon")
                append(stringResource(strings.finishedExcuseDays, daysCount))
            }
            Text(
                text,
                Modifier.fillMaxWidth(),
                inlineContent = mapOf(
                    "icon" to InlineTextContent(
                        Placeholder(32.sp, 24.sp, PlaceholderVerticalAlign.Center),
                    ) { AppIcon(Icons.Filled.ExcuseInfo) },
                ),
            )
            TextButton(onClick = { onClose() }) {
                Text(stringResource(strings.close))
            }
        }
    }
}

/**
 * Card for an excuse still running, showing its elapsed day count and a Cancel button that passes
 * the whole Ongoing state back through onCancel.
 */
@Composable
private fun OngoingExcuseStateContent(
    state: ExcuseState.Ongoing,
    onCancel: (ExcuseState.Ongoing) -> Unit,
) {
    ElevatedCard(shape = RectangleShape) {
        Column(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Measured against the current clock, so the count only advances when this composable
            // recomposes; a start 5 hours ago gives 0 + 1 = 1, and one 50 hours ago gives 2 + 1 =
            // 3.
            val daysCount = (Clock.System.now() - state.startTime).inWholeDays + 1
            // Only the string resource differs between the two types; both receive the same
            // daysCount.
            val excuseStartInfo =
                when (state.type) {
                    ExcuseType.Haydh -> {
                        stringResource(strings.ongoingHaydhDays, daysCount)
                    }

                    ExcuseType.Nifas -> {
                        stringResource(strings.ongoingNifasDays, daysCount)
                    }
                }
            Text(
                excuseStartInfo,
                Modifier.padding(12.dp),
            )
            multipleEventsCutter { cutter ->
                TextButton(onClick = { cutter.onEvent { onCancel(state) } }) {
                    Text(stringResource(strings.cancel))
                }
            }
        }
    }
}

/**
 * Setup step for ExcuseStartHaydh: a title, one button per offered day count, then Cancel and
 * Start; every button in the card goes through the same cutter.
 */
@Composable
private fun StartExcuseHaydh(
    state: ExcuseSetupState.ExcuseStartHaydh,
    onSelectDays: (Int) -> Unit,
    onCancel: () -> Unit,
    onStart: (ExcuseSetupState.ExcuseStartHaydh) -> Unit,
) {
    multipleEventsCutter { cutter ->
        Column {
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            ) {
                AppIcon(Icons.Filled.ExcuseInfo)
                Text(stringResource(strings.startHaydhTitle), textAlign = TextAlign.Center)
            }
            // FlowRow wraps the day buttons onto further lines when they do not fit in one row,
            // spacing each line evenly.
            FlowRow(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                mainAxisAlignment = FlowMainAxisAlignment.SpaceEvenly,
            ) {
                // One button per entry of availableDays, in list order, each sending its own
                // number to onSelectDays; an empty list leaves this row empty.
                state.availableDays.forEach { days ->
                    TextButton(onClick = { cutter.onEvent { onSelectDays(days) } }) {
                        Text(days.toString())
                    }
                }
            }
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                TextButton(onClick = { cutter.onEvent { onCancel() } }) {
                    Text(stringResource(strings.cancel))
                }
                // Start passes the state object this card was drawn from, so whatever selection it
                // carries is the one the model last published.
                TextButton(onClick = { cutter.onEvent { onStart(state) } }) {
                    Text(stringResource(strings.start))
                }
            }
        }
    }
}

/**
 * Setup step for ExcuseStartNifas, which has no day choice: a title with an inline icon, then
 * Start and Cancel, both routed through one cutter; unlike the Haydh step, Start comes first here.
 */
@Composable
private fun StartExcuseNifas(
    onStart: () -> Unit,
    onCancel: () -> Unit,
) {
    multipleEventsCutter { cutter ->
        Column {
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            ) {
                val text = buildAnnotatedString {
                    // This inline id pairs with the "icon" key of the inlineContent map below, the
                    // same pattern the finished-excuse card uses.
                    appendInlineContent("icon")
                    append(stringResource(strings.startNifasTitle))
                }
                Text(
                    text,
                    inlineContent = mapOf(
                        "icon" to InlineTextContent(
                            Placeholder(32.sp, 24.sp, PlaceholderVerticalAlign.Center),
                        ) { AppIcon(Icons.Filled.ExcuseInfo) },
                    ),
                )
            }
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                TextButton(onClick = { cutter.onEvent { onStart() } }) {
                    Text(stringResource(strings.start))
                }
                TextButton(onClick = { cutter.onEvent { onCancel() } }) {
                    Text(stringResource(strings.cancel))
                }
            }
        }
    }
}

/**
 * Picks the setup step from state.params and binds each button of that step to the matching
 * component method; all three steps share one elevated, square-cornered card.
 */
@Composable
private fun StartExcuseStateContent(
    state: ExcuseState.Available,
    component: PrayerCheckerView,
) {
    ElevatedCard(shape = RectangleShape) {
        // Cancel maps to cancelExcuseState in both start steps, while Start maps to
        // startHaydhState or startNifasState depending on the step.
        when (val setupState = state.params) {
            is ExcuseSetupState.ExcuseIdle ->
                ExcuseTypeSelection(component::selectExcuseType)

            is ExcuseSetupState.ExcuseStartHaydh ->
                StartExcuseHaydh(
                    setupState,
                    component::selectExcuseDays,
                    component::cancelExcuseState,
                    component::startHaydhState,
                )

            is ExcuseSetupState.ExcuseStartNifas ->
                StartExcuseNifas(
                    component::startNifasState,
                    component::cancelExcuseState,
                )
        }
    }
}

/**
 * Top bar action: while the menu is available, switches the checker to the calendar.
 */
@Composable
private fun CheckerDayActions(
    checkerState: PrayerCheckerView.Model,
    component: PrayerCheckerView,
) {
    // When menuAvailable is false, the top bar shows no action at all.
    if (checkerState.menuAvailable) {
        ActionButton(
            icon = Icons.Filled.Close,
            onClick = component::onSwitchToCalendarMode,
        )
    }
}

/**
 * Day header: the shown date between arrows to the previous and the next day.
 */
@Composable
private fun CheckerDayHeader(
    checkerState: PrayerCheckerView.Model,
    component: PrayerCheckerView,
) {
    // The Row's own align(Alignment.Center) overrides the Box's CenterStart content alignment, so
    // the arrows and date stay centered across the full width.
    Box(
        modifier = Modifier.padding(all = 6.dp).fillMaxWidth(),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Arrow buttons call showCalendar on the left and hideLoading on the right; neither
            // receives the shown date.
            ActionButton(
                icon = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                onClick = component::showCalendar,
            )
            // The date text comes from LocalizedStrings.getPrayerFullText applied to the model's
            // dateOfTime, shown in titleMedium.
            Text(
                text = LocalizedStrings.getPrayerFullText(checkerState.dateOfTime),
                style = MaterialTheme.typography.titleMedium,
            )
            ActionButton(
                icon = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                onClick = component::hideLoading,
            )
        }
    }
}

/**
 * One prayer of the day: its name, and a switch that is on for Done or Excuse.
 */
@Composable
private fun CheckerDayItem(
    item: StatusForPrayer,
    component: PrayerCheckerView,
) {
    // Each row shows the prayer's name; when item.enabled is false the switch is disabled and
    // cannot be toggled.
    ListItem(
        headlineContent = { Text(text = item.prayer.prayerName) },
        trailingContent = {
            val excuse = item.checker.status == TaskStatus.Excuse
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The excuse label appears only for the Excuse status, next to a switch that is
                // also drawn as on in that case.
                if (excuse) {
                    Text(text = getString(LocalizedStrings.getCalendarStringsDefault().excuseText))
                }
                // The new checked value is ignored; only the row reaches showRow.
                Switch(
                    checked = item.checker.status == TaskStatus.Done || excuse,
                    onCheckedChange = { component.showRow(item) },
                    enabled = item.enabled,
                )
            }
        },
    )
}
