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
import prayer.PrayerTimeUtils
import prayer.iqamaTime
import prayer.nextPrayer
import app.resources.languageTitle
import app.resources.mainStrings
import app.resources.themeTitle
import jo.toLocalDateTime
import kotlinx.coroutines.flow.collectLatest
import app.core.support.localizedName
import alredor.core.MosqueTime
import alredor.core.SilentMode
import alredor.core.TimeDiff
import alredor.shared.app.settings.SettingsChoice
import alredor.shared.app.settings.SettingsSelection
import alredor.shared.app.settings.SettingsView
import app.compose.base.WithMultipleEventsCutter
import app.compose.base.bold
import app.compose.base.debounceClickable
import app.compose.base.emptyWindowInsets
import app.compose.base.rememberDoubleClickState
import app.compose.base.stringResource
import analytics.LogScreen
import app.ui.setup.languageFlag
import app.settings.Gender
import app.settings.Prayer
import app.settings.formatTime
import app.backpress.ActionIconButton
import app.backpress.ColorPicker
import app.backpress.DefImage
import app.backpress.HandleBackPress
import z8.subscribeAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsContent(
    component: SettingsView,
    modifier: Modifier = Modifier,
) {
    LogScreen("App Settings")
    val model by component.model.subscribeAsState()
    val sheetState = rememberAdaptiveModalSheetState(
        SheetValue.Hidden,
        confirmValueChange = { newState ->
            if (newState == SheetValue.Hidden) {
                // A user swipe or scrim tap hides the sheet without the model knowing, so the
                // option is cleared here. Returning true always lets the change go through.
                component.onDismissOption()
            }
            true
        },
    )
    // Back closes the open option through the same dismiss path as the sheet, keeping model.option
    // and the sheet in step.
    HandleBackPress(sheetState, component::onDismissOption)

    // Shows or hides the sheet whenever the selected option changes
    LaunchedEffect(model.option, sheetState.sheetType) {
        // collectLatest cancels a show or hide still animating when the option changes again, so
        // the sheet always ends in the state of the newest option. The effect also restarts when
        // the sheet type changes.
        snapshotFlow { model.option }.collectLatest { option ->
            if (option != null) sheetState.show() else sheetState.hide()
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(mainStrings.settings)) },
                navigationIcon = {
                    IconButton(onClick = component::onBackClicked) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        bottomBar = { Spacer(Modifier.navigationBarsPadding()) },
        contentWindowInsets = emptyWindowInsets(),
    ) { innerPadding ->
        AdaptiveModalSheetLayout(
            {
                // Selections not listed here leave the sheet empty.
                when (val option = model.option) {
                    is SettingsSelection.AppTextZoomEdit -> AppTextZoomEditSheet(option.textZoomScale, component)
                    is SettingsSelection.AppThemeSelection -> AppThemeSelectionSheet(option, component)
                    is SettingsSelection.ExtraPermissions -> ExtraPermissionsSheet(option, component)
                    is SettingsSelection.LanguageSelection -> LanguageSelectionSheet(option, component)
                    is SettingsSelection.UserSexSelection -> UserSexSelectionSheet(
                        option,
                        model.isSilentModeAvailable,
                        component,
                    )

                    is SettingsSelection.WidgetColorSelection -> AppWidgetColorSelectionSheet(option, component)
                    else -> Unit
                }
            },
            Modifier.padding(innerPadding).consumeWindowInsets(innerPadding),
            sheetState,
        ) {
            SettingsList(model, component)
        }
    }
}

@Composable
private fun ColumnScope.AppTextZoomEditSheet(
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
        ActionIconButton(Icons.Filled.ZoomOut, component::onTextZoomOut)
        // A null zoom and exactly 1.0 both show the default label. Other values show as a Float
        // percent, so 1.5 reads "150.0".
        Text(
            if (textZoom != null && textZoom != 1.0f) {
                (textZoom * 100).toString()
            } else {
                stringResource(mainStrings.defaultZoom)
            }
        )
        ActionIconButton(Icons.Filled.ZoomIn, component::onTextZoomIn)
    }
}

@Composable
fun ColumnScope.AppWidgetColorSelectionSheet(
    option: SettingsSelection.WidgetColorSelection,
    component: SettingsView,
) {
    // Picker edits stay in this local state until committed. The state resets when the option's
    // stored colour changes. A missing colour starts as transparent.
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
        // Children of a Box stack in order, so the preview text lies under the coloured box. It
        // shows through only when the colour is transparent or translucent.
        Box(contentAlignment = Alignment.Center) {
            Text(text = stringResource(mainStrings.widgetColorPreview))
            Box(
                Modifier
                    .width(112.dp)
                    .height(48.dp)
                    .background(color, RoundedCornerShape(8.dp))
            )
        }
    }

    // The first callback only moves the local colour. The third sends the colour held at that
    // moment to the component as an ARGB int.
    ColorPicker(
        { color = it },
        Modifier.fillMaxWidth(0.8f).aspectRatio(1f).align(Alignment.CenterHorizontally),
        { component.onSelectedWidgetBackgroundColor(color.toArgb()) },
        color,
    )
}

@Composable
private fun ColumnScope.LanguageSelectionSheet(
    option: SettingsSelection.LanguageSelection,
    component: SettingsView,
) {
    for (language in option.languages) {
        val selected = language == option.selected
        // Each row keeps its own click state, remembered by its position in the loop. If the list
        // order changes, the state stays with the position, not the language.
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
                    onClick = { clickState.onClick { component.registerLanguage(language) } },
                ),
            leadingContent = {
                DefImage(languageFlag(language), Modifier.size(24.dp).clip(CircleShape))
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

@Composable
private fun ColumnScope.ExtraPermissionsSheet(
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
                    Text(text = permission.title, style = LocalTextStyle.current.bold())
                    Text(text = permission.description)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .debounceClickable { component.showExtraPermissionsSheet(permission) },
        )
    }
}

@Composable
private fun ColumnScope.AppThemeSelectionSheet(
    option: SettingsSelection.AppThemeSelection,
    component: SettingsView,
) {
    for (theme in option.themes) {
        val selected = theme == option.selected
        // Each row keeps its own click state, tied to its place in the loop. Selection goes
        // through it, and the row is disabled while the state says so.
        val clickState = rememberDoubleClickState()
        ListItem(
            headlineContent = { Text(text = themeTitle(theme), maxLines = 1) },
            modifier = Modifier
                .fillMaxWidth()
                .selectable(
                    selected = selected,
                    enabled = clickState.isEnabled,
                    role = Role.RadioButton,
                    onClick = { clickState.onClick { component.selectTheme(theme) } },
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

@Composable
private fun UserSexSelectionSheet(
    option: SettingsSelection.UserSexSelection,
    isSilentModeAvailable: Boolean,
    component: SettingsView,
) {
    // The card spans the sheet width with 8 dp side margins. All sex-dependent content animates
    // inside it.
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        AnimatedContent(
            targetState = option.choice,
            modifier = Modifier.padding(4.dp),
            label = "user-sex",
            // Animate only when the kind of choice changes, not on every settings update
            contentKey = { choice -> choice?.let { it::class } },
        ) { choice ->
            when (choice) {
                is SettingsChoice.Male -> MaleSettingsContent(
                    choice,
                    isSilentModeAvailable,
                    component::onMosqueTimesToggle,
                    component::onSilentModeToggle,
                    component::onMosqueTimeSelected,
                    component::onIqamaTimeIncrease,
                    component::onIqamaTimeDecrease,
                    component::onIqamaOffsetIncrease,
                    component::onIqamaOffsetDecrease,
                )

                is SettingsChoice.Female -> FemaleSettingsContent(choice, component::onNotifyToggle)
                else -> ShowSexSelection(component::onSexSelected)
            }
        }
    }
}

@Composable
private fun ShowSexSelection(
    onSexSelected: (Gender) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(text = stringResource(mainStrings.selectSexTitle), fontWeight = FontWeight.Bold)
        Text(text = stringResource(mainStrings.selectSexDescription))

        Row(horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End)) {
            // Choosing a sex here makes the model supply a Male or Female choice, which swaps this
            // card's content.
            Button(onClick = { onSexSelected(Gender.Male) }) {
                Text(text = stringResource(mainStrings.male))
            }
            Button(onClick = { onSexSelected(Gender.Female) }) {
                Text(text = stringResource(mainStrings.female))
            }
        }
    }
}

@Composable
private fun MaleSettingsContent(
    settings: SettingsChoice.Male,
    isSilentModeAvailable: Boolean,
    onMosqueTimesToggle: (Boolean) -> Unit,
    onSilentModeToggle: (Boolean) -> Unit,
    onMosqueTimeSelected: (Prayer, MosqueTime) -> Unit,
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
            modifier = Modifier.debounceClickable {
                // The request is the inverse of the stored config. The switch changes only after
                // the model updates.
                onMosqueTimesToggle(!settings.config.isMosqueTimesEnabled)
            },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(mainStrings.mosqueTimes),
                modifier = Modifier.weight(1f).padding(vertical = 6.dp),
            )
            // A null handler makes the switch display-only. The row's click does the toggle, so a
            // single tap toggles once rather than twice.
            Switch(checked = settings.config.isMosqueTimesEnabled, onCheckedChange = null)
        }

        val silentMode = settings.config.silentMode
        // The switch reads as off whenever silent mode is unavailable, even if the stored mode is
        // TurnedOn. The keys rebuild the derived state when the stored mode or availability
        // changes.
        val isSilentModeOn by remember(silentMode, isSilentModeAvailable) {
            derivedStateOf { isSilentModeAvailable && settings.config.silentMode is SilentMode.TurnedOn }
        }

        // Tapping sends the inverse of what is shown, not of what is stored. With silent mode
        // unavailable but stored as TurnedOn, a tap sends true.
        Row(
            modifier = Modifier.debounceClickable { onSilentModeToggle(!isSilentModeOn) },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(mainStrings.silentMode),
                modifier = Modifier.weight(1f).padding(vertical = 6.dp),
            )
            Switch(checked = isSilentModeOn, onCheckedChange = null)
        }

        // The prayer rows appear only while the switch reads on. The same derived flag drives
        // both, so they cannot disagree.
        AnimatedVisibility(visible = isSilentModeOn) {
            val mode = settings.config.silentMode
            // The mode is read again and type-checked for the smart cast. If it changes while the
            // panel fades out, the content goes blank instead of showing stale prayers.
            if (mode is SilentMode.TurnedOn) {
                // Rows follow this fixed order from Fajr to Isha. The list is rebuilt only when
                // the mode object changes.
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

@Composable
private fun FemaleSettingsContent(
    settings: SettingsChoice.Female,
    onNotifyToggle: (Boolean) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = stringResource(mainStrings.femaleSettings),
            modifier = Modifier.padding(vertical = 6.dp),
            fontWeight = FontWeight.Bold,
        )

        Row(
            modifier = Modifier.debounceClickable { onNotifyToggle(!settings.config.isNotifyEnabled) },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(mainStrings.femaleNotify),
                modifier = Modifier.weight(1f).padding(vertical = 6.dp),
            )
            Switch(checked = settings.config.isNotifyEnabled, onCheckedChange = null)
        }

        Text(text = stringResource(mainStrings.femaleNote))
    }
}

@Composable
private fun IqamaTimeContent(
    prayer: Prayer,
    time: MosqueTime,
    prayerTimes: PrayerTimeUtils,
    onTimeDecrease: () -> Unit,
    onTimeIncrease: () -> Unit,
    onOffsetDecrease: () -> Unit,
    onOffsetIncrease: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // One cutter is shared by all four buttons of this prayer, so rapid taps on time and
        // offset pass through the same guard. Each prayer block gets its own cutter.
        WithMultipleEventsCutter { cutter ->
            val adjustedTime = toLocalDateTime(iqamaTime(time, prayer, prayerTimes), prayerTimes.timeZone)

            // The shown time is the iqama time for this prayer, converted to a local date-time in
            // the zone of prayerTimes.
            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionIconButton(
                    Icons.Filled.Remove,
                    { cutter.processEvent(onTimeDecrease) },
                    enabled = time.isEditable,
                )
                Text(text = formatTime(adjustedTime))
                ActionIconButton(
                    Icons.Filled.Add,
                    { cutter.processEvent(onTimeIncrease) },
                    enabled = time.isEditable,
                )
            }

            // diffText is null when nextPrayer finds no following prayer or the diff is of another
            // kind. In that case no line is drawn.
            val diffText = when (val diff = time.diff) {
                is TimeDiff.BeforeNext -> nextPrayer(diff, prayer)?.let { next ->
                    stringResource(mainStrings.iqamaBeforeNext, localizedName(next), diff.minutes)
                }

                is TimeDiff.Delayed -> if (diff.minutes > 0) {
                    // Positive minutes mean the iqama falls after the prayer.
                    stringResource(mainStrings.iqamaDelayedAfter, localizedName(prayer), diff.minutes)
                } else {
                    // Zero or negative minutes take the "before" text, and the value is passed as
                    // is. For example, -10 is shown as -10.
                    stringResource(mainStrings.iqamaDelayedBefore, localizedName(prayer), diff.minutes)
                }

                is TimeDiff.Rounded -> stringResource(mainStrings.iqamaRounded, localizedName(prayer))
                else -> null
            }
            if (diffText != null) {
                // Two minimum lines keep rows of one- and two-line notes the same height.
                Text(text = diffText, textAlign = TextAlign.Center, minLines = 2)
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionIconButton(
                    Icons.Filled.Remove,
                    { cutter.processEvent(onOffsetDecrease) },
                    enabled = time.isEditable,
                )
                // The raw offset in minutes is shown without formatting.
                Text(text = time.minutes.toString())
                ActionIconButton(
                    Icons.Filled.Add,
                    { cutter.processEvent(onOffsetIncrease) },
                    enabled = time.isEditable,
                )
            }

            Text(
                text = stringResource(mainStrings.iqamaOffsetNote, time.minutes),
                textAlign = TextAlign.Center,
            )
        }
    }
}
