/*
 * Renders the dhikr counter settings screen from the component's model and keeps two sheets in
 * step with it: a modal sheet for sound or count choice, driven by state.dialogOptions, and a
 * bottom sheet for colour choice, driven by state.settingsOption. Each sheet follows the model
 * through a LaunchedEffect that collects a snapshotFlow. A user dismissal or back press goes the
 * other way, calling onDismissDialog or onDismissOption. Edits go to component setters, and the
 * new values come back through the subscribed model.
 */
package app.dhikr.compose

import analytics.LogScreen
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.compose.base.EmptyContent
import app.compose.base.debounceClick
import app.compose.base.drawTasbeeh
import app.compose.base.stringResource
import app.backpress.ColorPicker
import app.backpress.ActionButton
import app.backpress.VectorIcon
import app.backpress.handleModalSheetBackPress
import app.backpress.handleStandardSheetBackPress
import kotlinx.coroutines.flow.collectLatest
import alredor.core.DhikrSoundType
import alredor.shared.app.dhikrcounter.CounterState
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import alredor.shared.app.dhikrcounter.DialogOptions
import app.resources.strings
import sheet.AdaptiveModalSheetLayout
import sheet.AdaptiveSheetScaffold
import sheet.SheetState
import sheet.SheetValue
import sheet.rememberAdaptiveModalSheetState
import sheet.rememberAdaptiveSheetScaffoldState
import sheet.rememberAdaptiveSheetState

@Composable
public fun DhikrSettingsContent(
  component: DhikrCounterComponent2,
  modifier: Modifier = Modifier,
) {
  LogScreen("Dhikr settings")
  // The State object is kept alongside the delegated value because DhikrSettingsColumn is given
  // the State itself rather than a read of it.
  val modelState = component.model.subscribeAsState()
  val state by modelState
  // Every transition is accepted because the lambda always returns true. Moving to Hidden also
  // reports the dismissal, so the model stops requesting the dialog that the user closed.
  val sheetState = rememberAdaptiveModalSheetState(
    initialValue = SheetValue.Hidden,
    confirmValueChange = { newValue ->
      if (newValue == SheetValue.Hidden) component.onDismissDialog()
      true
    },
  )
  handleModalSheetBackPress(sheetState, onDismiss = { component.onDismissDialog() })
  // Keeps the modal sheet in sync with the requested dialog
  LaunchedEffect(state.dialogOptions) {
    // collectLatest cancels a show or hide still animating when dialogOptions changes, so the
    // sheet settles on the newest request.
    snapshotFlow { state.dialogOptions }.collectLatest { dialog ->
      if (dialog is DialogOptions.Idle) sheetState.hide() else sheetState.show()
    }
  }
  // Idle renders EmptyContent while the sheet hides. Any DialogOptions subtype other than the
  // three handled leaves the sheet with no content.
  AdaptiveModalSheetLayout(
    sheetState = sheetState,
    sheetContent = {
      when (val dialog = state.dialogOptions) {
        is DialogOptions.Idle -> EmptyContent()
        is DialogOptions.SoundPicking -> SoundPickerDialog(state, component)
        is DialogOptions.CountPicking -> CountPickerSheet(dialog, component)
        else -> Unit
      }
    },
    modifier = modifier,
  ) {
    // A user collapse of the colour sheet is reported through onDismissOption so that
    // state.settingsOption becomes idle and the sync effect does not expand it again.
    val bottomSheetState = rememberAdaptiveSheetState(
      initialValue = SheetState.Collapsed,
      confirmValueChange = { newValue ->
        if (newValue == SheetState.Collapsed) component.onDismissOption()
        true
      },
    )
    // The scaffold wraps the same bottomSheetState, so the sync effect below and the
    // confirmValueChange above act on one sheet.
    val scaffoldState = rememberAdaptiveSheetScaffoldState(bottomSheetState)
    handleStandardSheetBackPress(bottomSheetState, component::onDismissOption)
    // Keeps the bottom sheet in sync with the requested option sheet
    LaunchedEffect(state.settingsOption) {
      // Any settingsOption other than CounterState.CounterIdle expands the colour sheet, so the
      // sheet opens whatever option is requested.
      snapshotFlow { state.settingsOption }.collectLatest { sheet ->
        if (sheet is CounterState.CounterIdle) scaffoldState.sheetState.collapse() else scaffoldState.sheetState.expand()
      }
    }
    // With a peek height of zero, a collapsed colour sheet is fully out of view. The top bar's
    // close button calls onDismissDialog, not onDismissOption.
    AdaptiveSheetScaffold(
      sheetContent = { ColorPickerSheet(state, component) },
      scaffoldState = scaffoldState,
      topBar = { ActionButton(Icons.Rounded.Close, component::onDismissDialog) },
      sheetPeekHeight = 0.dp,
    ) { padding ->
      DhikrSettingsColumn(component, modelState).DhikrSettingsBody(padding)
    }
  }
}

/**
 * Shows a slider for the dhikr size, a live preview drawn at that size in the stored colour, and a
 * colour-tinted button that asks the component to show the colour picker.
 */
@Composable
internal fun SettingsDhikrSizeColor(
  settings: DhikrCounterComponent2.Model,
  component: DhikrCounterComponent2,
  modifier: Modifier = Modifier,
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = stringResource(strings.dhikrSizeColor),
      modifier = Modifier.fillMaxWidth(),
      style = MaterialTheme.typography.titleMedium,
    )
    // Keyed on the model's size, so dragging changes only this local value. Once the model reports
    // a new size, the local value is reset to it.
    var size by remember(settings.dhikrSize) { mutableStateOf(settings.dhikrSize) }
    // Dragging from 50 to 80 grows the preview on every frame, but setDhikrSize receives only 80,
    // once, when the drag ends.
    Slider(
      value = size,
      onValueChange = { size = it },
      valueRange = 36f..108f,
      onValueChangeFinished = { component.setDhikrSize(size) },
    )
    val color = Color(settings.dhikrColor)
    // The preview is a square whose side is the slider value in dp, for example 72f gives 72.dp.
    Canvas(modifier = Modifier.size(size.dp)) {
      drawTasbeeh(color)
    }
    Button(
      onClick = component::onShowColorPicker,
      colors = ButtonDefaults.buttonColors(containerColor = color),
    ) {
      Icon(Icons.Default.Edit, contentDescription = null)
    }
  }
}

/**
 * Lists each entry of availableCounts. Tapping a row passes that count to selectCount through a
 * debounced click.
 */
@Composable
private fun CountPickerSheet(
  st: DialogOptions.CountPicking,
  component: DhikrCounterComponent2,
) {
  Column(
    modifier = Modifier.fillMaxWidth().padding(8.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(text = stringResource(strings.dhikrCount), style = MaterialTheme.typography.titleLarge)
    st.availableCounts.forEach { count ->
      ListItem(
        headlineContent = { Text(text = count.toString()) },
        modifier = Modifier.debounceClick { component.selectCount(count) },
        leadingContent = {
          Box(Modifier.size(24.dp)) {
            // The fixed 24.dp box keeps unchecked rows aligned with the checked one. The check
            // appears where the value equals st.count.
            if (st.count == count) VectorIcon(Icons.Default.Check)
          }
        },
      )
    }
  }
}

/**
 * The colour sheet has a centred title, a close button that calls onDismissOption, and a square
 * colour picker at 60% width seeded with the stored colour.
 */
@Composable
private fun ColorPickerSheet(
  state: DhikrCounterComponent2.Model,
  component: DhikrCounterComponent2,
) {
  Column(
    modifier = Modifier.fillMaxWidth().padding(8.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Box(Modifier.fillMaxWidth().padding(6.dp)) {
      Text(
        text = stringResource(strings.dhikrColor),
        modifier = Modifier.align(Alignment.Center),
        style = MaterialTheme.typography.titleLarge,
      )
      ActionButton(Icons.Rounded.Close, component::onDismissOption, Modifier.align(Alignment.CenterEnd))
    }
    // Each picked colour is stored as its ARGB Int widened to Long. Color(Long) reads only the low
    // 32 bits, so the sign extension that toLong gives opaque colours does not change what
    // Color(state.dhikrColor) shows.
    ColorPicker(
      { color -> component.setDhikrColor(color.toArgb().toLong()) },
      Modifier.fillMaxWidth(0.6f).aspectRatio(1f),
      component::onUpdateDhikrSettings,
      Color(state.dhikrColor),
    )
  }
}

/**
 * Offers every DhikrSoundType value. The component receives the chosen type's name as a string,
 * while the check mark compares state.dhikrSoundType with the type itself.
 */
@Composable
private fun SoundPickerDialog(
  state: DhikrCounterComponent2.Model,
  component: DhikrCounterComponent2,
) {
  Column(
    modifier = Modifier.fillMaxWidth().padding(8.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(text = stringResource(strings.dhikrSound), style = MaterialTheme.typography.titleLarge)
    DhikrSoundType.values.forEach { soundType ->
      ListItem(
        headlineContent = { Text(text = getLabel(soundType)) },
        modifier = Modifier.debounceClick { component.setDhikrSoundType(soundType.name) },
        leadingContent = {
          Box(Modifier.size(24.dp)) {
            if (state.dhikrSoundType == soundType) VectorIcon(Icons.Default.Check)
          }
        },
      )
    }
  }
}

/**
 * Composable only because stringResource must be read in composition. Any type other than silent,
 * sound or vibrate falls back to the vibration label.
 */
@Composable
internal fun getLabel(soundType: DhikrSoundType): String = when (soundType) {
  DhikrSoundType.silent -> stringResource(strings.soundTypeSilent)
  DhikrSoundType.sound -> stringResource(strings.soundTypeSound)
  DhikrSoundType.vibrate -> stringResource(strings.soundTypeVibration)
  else -> stringResource(strings.soundTypeVibration)
}
