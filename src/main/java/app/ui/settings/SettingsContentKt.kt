/*
 * Builds the settings screen for a SettingsView component by subscribing to its bindings as
 * Compose state and showing a settings list under an adaptive modal sheet. The current
 * model.options value decides two things: whether the sheet is shown, through a snapshotFlow, and
 * which sheet body is drawn. Hiding the sheet by any route calls component.finishLoading, so the
 * model and the sheet stay linked in both directions. The sheet composables read their option data
 * and pass user actions to component methods. The only one that keeps a value of its own is the
 * widget colour sheet, which holds the colour being picked and sends it through setTimestamp. The
 * user-sex sheet switches between a gender prompt, male settings with iqama controls for each
 * prayer, and female settings.
 */
package app.ui.settings

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import sheet.AdaptiveModalSheetLayout
import sheet.SheetValue
import sheet.rememberAdaptiveModalSheetState
import prayer.ExtendedStore
import prayer.getPrayerTimeWithDiff
import prayer.nextPrayerFor
import app.resources.languageTitle
import app.resources.mainStrings
import app.resources.themeTitle
import kotlinx.datetime.toLocalDateTime
import kotlin.math.abs
import kotlinx.coroutines.flow.collectLatest
import app.core.support.prayerName
import alredor.core.MosqueTime
import alredor.core.SilentMode
import alredor.core.TimeDiff
import alredor.shared.app.settings.SettingsChoice
import alredor.shared.app.settings.SettingsSelection
import alredor.shared.app.settings.SettingsView
import app.compose.base.withBoldFont
import app.compose.base.debounceClick
import app.compose.base.zeroInsets
import app.compose.base.rememberDoubleClickState
import app.compose.base.stringResource
import analytics.LogScreen
import app.ui.setup.icon
import app.settings.Gender
import app.settings.Prayer
import app.settings.formatTime
import app.backpress.ActionButton
import app.backpress.ColorPicker
import app.backpress.VectorImage
import app.backpress.HandleBackPress
import com.arkivanov.decompose.extensions.compose.subscribeAsState

/**
 * Root composable of the screen. The opt-in is needed because TopAppBar is an experimental
 * Material3 API. The model is read through delegation here, but the State object itself is also
 * handed on, so the list renders from the same subscription.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsContent(
    component: SettingsView,
    modifier: Modifier = Modifier,
) {
    LogScreen("App Settings")
    // The State is kept as well as the delegated `model`, because SettingsListContent takes the
    // State object rather than a snapshot of the value.
    val modelState = component.getBindings().subscribeAsState()
    val model by modelState
    // The sheet starts hidden. The confirm callback always returns true, so no transition is ever
    // refused; it only adds a side effect when the sheet is hiding.
    val sheetState = rememberAdaptiveModalSheetState(
        SheetValue.Hidden,
        confirmValueChange = { newState ->
            if (newState == SheetValue.Hidden) {
                // Only the move to Hidden reports back to the component, for example through a
                // swipe or a tap outside the sheet. Expanding or partial moves pass through
                // without a call.
                component.finishLoading()
            }
            true
        },
    )
    // Back closes the open option through the same dismiss path as the sheet, keeping model.options
    // and the sheet in step.
    HandleBackPress(sheetState, component::finishLoading)

    // Shows or hides the sheet whenever the selected option changes
    LaunchedEffect(model.options, sheetState.sheetType) {
        // snapshotFlow emits the current option as soon as collection starts, so the sheet is
        // resynced whenever either key restarts the effect. collectLatest cancels a show or hide
        // still in progress when a newer option arrives.
        snapshotFlow { model.options }.collectLatest { option ->
            SettingsCollector(sheetState)(option)
        }
    }

    // Content insets are zeroed, and the bottom bar is only a spacer sized to the navigation bar,
    // so the list ends above the system navigation.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(mainStrings.settings)) },
                navigationIcon = {
                    IconButton(onClick = component::navigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        bottomBar = { Spacer(Modifier.navigationBarsPadding()) },
        contentWindowInsets = zeroInsets,
    ) { innerPadding ->
        AdaptiveModalSheetLayout(
            {
                // Chooses the sheet body from the current option. For null or any other selection
                // the body is empty. The zoom sheet reads uiScale from model.settings rather than
                // from the option. Silent mode counts as available only when settings exist and
                // the permission flag is exactly true; a null settings value counts as not
                // granted.
                when (val option = model.options) {
                    is SettingsSelection.TextZoomEdit -> AppTextZoomEditSheet(model.settings?.uiScale, component)
                    is SettingsSelection.AppThemeSelection -> AppThemeSelectionSheet(option, component)
                    is SettingsSelection.ExtraPermissions -> ExtraPermissionsSheet(option, component)
                    is SettingsSelection.LanguageSelection -> LanguageSelectionSheet(option, component)
                    is SettingsSelection.UserSexSelection -> UserSexSelectionSheet(
                        option,
                        model.settings?.silentModePermissionGranted == true,
                        component,
                    )

                    is SettingsSelection.WidgetColorSelection -> AppWidgetColorSelectionSheet(option, component)
                    else -> Unit
                }
            },
            Modifier.padding(innerPadding).consumeWindowInsets(innerPadding),
            sheetState,
        ) {
            // The settings list is the content behind the sheet and is drawn in every option
            // state.
            SettingsListContent(component, modelState).renderSettingsList()
        }
    }
}

/**
 * Sheet for the text zoom. The zoom-out button calls component.refreshContent and the zoom-in
 * button calls component.retry. The number shown changes only when a new uiScale arrives through
 * the model. A null scale or exactly 1.0f shows the default label; any other value is scaled by
 * 100 and printed as a Float, so 1.25f shows as "125.0".
 */
@Composable
internal fun ColumnScope.AppTextZoomEditSheet(
    textZoom: Float?,
    component: SettingsView,
) {
    Text(
        text = stringResource(mainStrings.textZoom),
        modifier = Modifier.padding(8.dp).align(Alignment.CenterHorizontally),
        style = MaterialTheme.typography.titleMedium,
    )
    Row(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ActionButton(Icons.Filled.ZoomOut, component::refreshContent)
        Text(
            if (textZoom != null && textZoom != 1.0f) {
                (textZoom * 100).toString()
            } else {
                stringResource(mainStrings.defaultZoom)
            }
        )
        ActionButton(Icons.Filled.ZoomIn, component::retry)
    }
}

/**
 * Sheet for picking the widget colour. The picked colour lives in local state, so the preview box
 * follows every change in the picker at once. It is reset whenever the model supplies a different
 * option.color, and a null colour starts as Transparent.
 */
@Composable
fun ColumnScope.AppWidgetColorSelectionSheet(
    option: SettingsSelection.WidgetColorSelection,
    component: SettingsView,
) {
    var color by remember(option.color) {
        mutableStateOf(option.color?.let { Color(it) } ?: Color.Transparent)
    }
    Row(
        modifier = Modifier.padding(8.dp).align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(mainStrings.widgetColor),
            style = MaterialTheme.typography.titleMedium,
        )
        // Children of a Box stack in order, so the preview text lies over the coloured box and
        // stays visible whatever the colour.
        Box(contentAlignment = Alignment.Center) {
            Box(
                Modifier
                    .width(112.dp)
                    .height(48.dp)
                    .background(color, RoundedCornerShape(8.dp))
            )
            Text(text = stringResource(mainStrings.widgetColorPreview))
        }
    }

    // The first lambda updates only the local preview. The third sends the colour to the component
    // as ARGB. toArgb gives an Int, and toLong keeps its sign, so an opaque colour, whose alpha
    // byte is 0xFF, arrives as a negative Long.
    ColorPicker(
        { color = it },
        Modifier.fillMaxWidth(0.8f).aspectRatio(1f).align(Alignment.CenterHorizontally),
        { component.setTimestamp(color.toArgb().toLong()) },
        color,
    )
}

@Composable
internal fun ColumnScope.LanguageSelectionSheet(
    option: SettingsSelection.LanguageSelection,
    component: SettingsView,
) {
    // One radio-style row per language. A row counts as selected when its language equals
    // option.selected, and more than one row can match only if the list holds duplicates.
    for (language in option.languages) {
        val selected = language == option.selected
        // Each row has its own click state. Its isEnabled drives the row's enabled flag, and every
        // tap goes through handleClick before component.showMessage is called with that language.
        val clickState = rememberDoubleClickState()
        ListItem(
            headlineContent = {
                Text(text = stringResource(languageTitle(language)), maxLines = 1)
            },
            modifier = Modifier
                .fillMaxWidth()
                .selectable(
                    selected = selected,
                    enabled = clickState.isEnabled,
                    role = Role.RadioButton,
                    onClick = { clickState.handleClick { component.showMessage(language) } },
                ),
            leadingContent = {
                VectorImage(language.icon, Modifier.size(24.dp).clip(CircleShape))
            },
            trailingContent = {
                this@LanguageSelectionSheet.AnimatedVisibility(
                    visible = selected,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Icon(Icons.Filled.Check, contentDescription = null)
                }
            },
        )
    }
}

/**
 * Sheet that lists extra permissions under a title. An empty permissions list leaves only the
 * title. Tapping a row passes that permission to component.showItems through debounceClick.
 */
@Composable
internal fun ColumnScope.ExtraPermissionsSheet(
    option: SettingsSelection.ExtraPermissions,
    component: SettingsView,
) {
    Text(
        text = stringResource(mainStrings.extraPermissions),
        modifier = Modifier.padding(8.dp).align(Alignment.CenterHorizontally),
        style = MaterialTheme.typography.titleMedium,
    )

    for (permission in option.permissions) {
        ListItem(
            headlineContent = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The title keeps the ambient text style and only makes it bold, so it stays
                    // in step with the ListItem headline styling.
                    Text(text = permission.title, style = LocalTextStyle.current.withBoldFont())
                    Text(text = permission.description)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick { component.showItems(permission) },
        )
    }
}

/**
 * Theme picker built the same way as the language sheet, minus the leading icon. themeTitle
 * already returns text, so it is not passed through stringResource. A tap calls
 * component.removeLocation with that theme.
 */
@Composable
internal fun ColumnScope.AppThemeSelectionSheet(
    option: SettingsSelection.AppThemeSelection,
    component: SettingsView,
) {
    for (theme in option.themes) {
        val selected = theme == option.selected
        val clickState = rememberDoubleClickState()
        ListItem(
            headlineContent = { Text(text = themeTitle(theme), maxLines = 1) },
            modifier = Modifier
                .fillMaxWidth()
                .selectable(
                    selected = selected,
                    enabled = clickState.isEnabled,
                    role = Role.RadioButton,
                    onClick = { clickState.handleClick { component.removeLocation(theme) } },
                ),
            trailingContent = {
                this@AppThemeSelectionSheet.AnimatedVisibility(
                    visible = selected,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Icon(Icons.Filled.Check, contentDescription = null)
                }
            },
        )
    }
}

/**
 * Card whose content depends on the chosen sex settings. Any value that is neither male nor female
 * settings, including none, shows the prompt to choose one. The prompt sends the picked Gender to
 * component.showDialog.
 */
@Composable
internal fun UserSexSelectionSheet(
    option: SettingsSelection.UserSexSelection,
    isSilentModeAvailable: Boolean,
    component: SettingsView,
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // The male callbacks are positional and map in order: setChecked, setEnabledFlag,
        // updateOption, showSelection, showPicker, removeOption, showOptions. Reordering them
        // would silently wire the wrong action to a control.
        AnimatedContent(
            targetState = option.settings,
            modifier = Modifier.padding(4.dp),
            label = "user-sex",
            // Animate only when the kind of choice changes, not on every settings update
            contentKey = SettingsKeyMapper,
        ) { choice ->
            when (choice) {
                is SettingsChoice.MaleSettings -> MaleSettingsContent(
                    choice,
                    isSilentModeAvailable,
                    component::setChecked,
                    component::setEnabledFlag,
                    component::updateOption,
                    component::showSelection,
                    component::showPicker,
                    component::removeOption,
                    component::showOptions,
                )

                is SettingsChoice.FemaleSettings -> FemaleSettingsContent(choice, component::setVisibleFlag)
                else -> ShowSexSelection(component::showDialog)
            }
        }
    }
}

/**
 * Stateless prompt. Each button passes a fixed Gender to the callback and does nothing else.
 */
@Composable
internal fun ShowSexSelection(
    onSexSelected: (Gender) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(text = stringResource(mainStrings.selectSexTitle), fontWeight = FontWeight.Bold)
        Text(text = stringResource(mainStrings.selectSexDescription))

        Row(horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End)) {
            Button(onClick = { onSexSelected(Gender.Male) }) {
                Text(text = stringResource(mainStrings.male))
            }
            Button(onClick = { onSexSelected(Gender.Female) }) {
                Text(text = stringResource(mainStrings.female))
            }
        }
    }
}

/**
 * Male settings made of two toggle rows. Each Switch has a null onCheckedChange, so the whole row
 * is the touch target. A tap sends the negation of the value currently shown. The switch flips
 * only after the model returns new settings, because no local state is kept.
 */
@Composable
internal fun MaleSettingsContent(
    settings: SettingsChoice.MaleSettings,
    isSilentModeAvailable: Boolean,
    onMosqueTimesToggle: (Boolean) -> Unit,
    onSilentModeToggle: (Boolean) -> Unit,
    onMosqueTimeSelected: (Prayer, Boolean) -> Unit,
    onTimeIncrease: (Prayer) -> Unit,
    onTimeDecrease: (Prayer) -> Unit,
    onOffsetIncrease: (Prayer) -> Unit,
    onOffsetDecrease: (Prayer) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = stringResource(mainStrings.maleSettings),
            modifier = Modifier.padding(vertical = 6.dp),
            fontWeight = FontWeight.Bold,
        )

        Row(
            modifier = Modifier.debounceClick {
                // The mosque-times row toggles notifyJuma.
                onMosqueTimesToggle(!settings.settings.notifyJuma)
            },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(mainStrings.mosqueTimes),
                modifier = Modifier.weight(1f).padding(vertical = 6.dp),
            )
            Switch(checked = settings.settings.notifyJuma, onCheckedChange = null)
        }

        val silentMode = settings.settings.silentMode
        // Silent mode shows as on only when the permission is available and the mode is TurnedOn.
        // For example, TurnedOn without the permission reads as off, so a tap sends true again.
        // The remember keys rebuild the derived state when either input changes.
        val isSilentModeOn by remember(silentMode, isSilentModeAvailable) {
            derivedStateOf { isSilentModeAvailable && settings.settings.silentMode is SilentMode.TurnedOn }
        }

        Row(
            modifier = Modifier.debounceClick { onSilentModeToggle(!isSilentModeOn) },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(mainStrings.silentMode),
                modifier = Modifier.weight(1f).padding(vertical = 6.dp),
            )
            Switch(checked = isSilentModeOn, onCheckedChange = null)
        }

        // AnimatedVisibility keeps composing during its exit fade, and `mode` is read fresh here.
        // If the mode is no longer TurnedOn, the fading area draws nothing instead of stale
        // controls.
        AnimatedVisibility(visible = isSilentModeOn) {
            val mode = settings.settings.silentMode
            if (mode is SilentMode.TurnedOn) {
                // Fixed list of five prayers in order, paired with their settings from the
                // TurnedOn value. It is rebuilt only when the mode value changes.
                val silentPrayers = remember(mode) {
                    listOf(
                        Prayer.Fajr to mode.fajr,
                        Prayer.Dhuhr to mode.dhuhr,
                        Prayer.Asr to mode.asr,
                        Prayer.Maghrib to mode.maghrib,
                        Prayer.Isha to mode.isha,
                    )
                }
                Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    Text(
                        text = stringResource(mainStrings.silentModePrayers),
                        modifier = Modifier.padding(12.dp).fillMaxWidth(),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                    BoxWithConstraints(Modifier.fillMaxWidth()) {
                        Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                            for ((prayer, mosqueTime) in silentPrayers) {
                                // Each row's callbacks capture their own prayer, so the shared
                                // handlers know which prayer to adjust.
                                IqamaTimeContent(
                                    prayer = prayer,
                                    time = mosqueTime,
                                    prayerTimes = settings.prayerTimes,
                                    onTimeDecrease = { onTimeDecrease(prayer) },
                                    onTimeIncrease = { onTimeIncrease(prayer) },
                                    onOffsetDecrease = { onOffsetDecrease(prayer) },
                                    onOffsetIncrease = { onOffsetIncrease(prayer) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Female settings: one toggle row over useHaydhState, using the same pattern as the male rows. A
 * tap sends the opposite value and the switch waits for the model. A fixed note follows below.
 */
@Composable
internal fun FemaleSettingsContent(
    settings: SettingsChoice.FemaleSettings,
    onNotifyToggle: (Boolean) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = stringResource(mainStrings.femaleSettings),
            modifier = Modifier.padding(vertical = 6.dp),
            fontWeight = FontWeight.Bold,
        )

        Row(
            modifier = Modifier.debounceClick { onNotifyToggle(!settings.settings.useHaydhState) },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(mainStrings.femaleNotify),
                modifier = Modifier.weight(1f).padding(vertical = 6.dp),
            )
            Switch(checked = settings.settings.useHaydhState, onCheckedChange = null)
        }

        Text(text = stringResource(mainStrings.femaleNote))
    }
}

/**
 * Controls for one prayer's iqama. The prayer time with the diff applied is converted to local
 * date-time in the time zone returned by prayerTimes.stream(), then shown between the time
 * buttons. Below it come an optional text describing the diff, an offset counter and a note. All
 * four buttons share one click state and are disabled while time.turnedOn is false.
 */
@Composable
internal fun IqamaTimeContent(
    prayer: Prayer,
    time: MosqueTime,
    prayerTimes: ExtendedStore,
    onTimeDecrease: () -> Unit,
    onTimeIncrease: () -> Unit,
    onOffsetDecrease: () -> Unit,
    onOffsetIncrease: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        rememberDoubleClickState().let { cutter ->
            val adjustedTime = time.getPrayerTimeWithDiff(prayer, prayerTimes).toLocalDateTime(prayerTimes.stream())

            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionButton(
                    Icons.Filled.Remove,
                    { cutter.handleClick(onTimeDecrease) },
                    enabled = time.turnedOn,
                )
                Text(text = adjustedTime.formatTime())
                ActionButton(
                    Icons.Filled.Add,
                    { cutter.handleClick(onTimeIncrease) },
                    enabled = time.turnedOn,
                )
            }

            // Text describing the diff. BeforeNext names the following prayer and gives null when
            // nextPrayerFor finds none. A positive Delayed uses the "after" text. Rounded uses its
            // own text. Any other kind gives null and no line is drawn.
            val diffText = when (val diff = time.iqamaDiff) {
                is TimeDiff.BeforeNext -> diff.nextPrayerFor(prayer)?.let { next ->
                    stringResource(mainStrings.iqamaBeforeNext, next.prayerName, diff.duration)
                }

                is TimeDiff.Delayed -> if (diff.delay > 0) {
                    stringResource(mainStrings.iqamaDelayedAfter, prayer.prayerName, diff.delay)
                } else {
                    // Zero or negative minutes take the "before" text, and the absolute value is
                    // passed. For example, -10 is shown as 10.
                    stringResource(mainStrings.iqamaDelayedBefore, prayer.prayerName, abs(diff.delay))
                }

                is TimeDiff.Rounded -> stringResource(mainStrings.iqamaRounded, prayer.prayerName)
                else -> null
            }
            // minLines = 2 keeps the block the same height whether the text takes one line or two,
            // so the offset row below does not shift.
            if (diffText != null) {
                Text(text = diffText, textAlign = TextAlign.Center, minLines = 2)
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionButton(
                    Icons.Filled.Remove,
                    { cutter.handleClick(onOffsetDecrease) },
                    enabled = time.turnedOn,
                )
                // The offset counter prints time.duration as is. The note below formats the same
                // value into its text.
                Text(text = time.duration.toString())
                ActionButton(
                    Icons.Filled.Add,
                    { cutter.handleClick(onOffsetIncrease) },
                    enabled = time.turnedOn,
                )
            }

            Text(
                text = stringResource(mainStrings.iqamaOffsetNote, time.duration),
                textAlign = TextAlign.Center,
            )
        }
    }
}
