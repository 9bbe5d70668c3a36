/*
 * Renders the prayer settings screen: a scaffold with a top bar and a lazy list of setting rows,
 * wrapped in an adaptive modal sheet that shows a choice list. PrayerSettingsContent subscribes to
 * the component's model and passes the resulting State to PrayerSettingsBody, which builds
 * PrayerSettingsItems, which adds one keyed item per row class. The rows read values from
 * PrayerSettingsState and send taps to component callbacks. The sheet follows the model's
 * dialogOptions: a LaunchedEffect shows it whenever dialogOptions differs from NoneSetup and hides
 * it otherwise, and its content is picked by the PrayerSetup subtype. Picking an entry in any
 * sheet list calls the matching select method and then onDismissDialog, and a sheet change to
 * Hidden also calls onDismissDialog.
 */
package app.addplace.ui

import alertsettings.PrayerSettingsState
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.EmptyContent
import app.compose.base.debounceClick
import app.compose.base.getString
import app.resources.localizedStrings
import alredor.shared.app.prayertimes.PrayerTimesView
import analytics.LogScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import app.backpress.NavCancelButton
import app.backpress.handleModalSheetBackPress
import app.settings.CalculationMethod
import app.settings.Madhab
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.compose.base.rememberDoubleClickState
import app.compose.base.scaffoldInsets
import kotlinx.coroutines.flow.collectLatest
import alredor.shared.app.prayertimes.PrayerSetup
import sheet.AdaptiveModalSheetLayout
import sheet.SheetValue
import sheet.rememberAdaptiveModalSheetState
import app.resources.LocalizedStrings
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TopAppBar
import app.backpress.NavBackButton
import app.compose.base.localized
import app.resources.getCalendarTypeName
import app.resources.getPrayerMethodName

/**
 * Keeps the State object rather than its value, so content reads state.value during composition
 * and rebuilds the list whenever the model changes.
 */
internal class PrayerSettingsBody(
    private val state: State<PrayerTimesView.Model>,
    private val component: PrayerTimesView,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun content(innerPadding: PaddingValues) {
        // Until the model carries settings, only EmptyContent is shown and no rows are built.
        val currentState = state.value
        val settings = currentState.settings
        if (settings == null) {
            EmptyContent()
            return
        }

        // consumeWindowInsets marks the scaffold padding as used, so inset-aware children do not
        // apply it again; padding then applies it once to the list itself.
        LazyColumn(modifier = Modifier.consumeWindowInsets(innerPadding).padding(innerPadding)) {
            PrayerSettingsItems(
                settings = settings,
                component = component,
                state = state
            ).content(this)
        }
    }
}

/**
 * Adds the rows in a fixed order with constant string keys, so LazyColumn keeps each row's
 * identity when the high-latitude row appears or disappears.
 */
internal class PrayerSettingsItems(
    private val settings: PrayerSettingsState,
    private val component: PrayerTimesView,
    private val state: State<PrayerTimesView.Model>,
) {
    fun content(scope: LazyListScope) {
        scope.item(key = "place") {
            PlaceSettingsItem(component, settings).itemContent(this)
        }

        scope.item(key = "method") {
            MethodSettingsItem(component, settings).itemContent(this)
        }

        scope.item(key = "juristic") {
            PrayerSettingsRow(component, settings).Content(this)
        }

        // Only this row is conditional, so the list holds seven items when showHighLatitude is
        // true and six otherwise.
        if (settings.showHighLatitude) {
            scope.item(key = "high_latitude") {
                HighLatitudeSettingsRow(component, settings).Content(this)
            }
        }

        scope.item(key = "alerts") {
            AlertSettingsRow(component, settings).Content(this)
        }

        scope.item(key = "remind") {
            RemindPrayersRow(component, settings).Content(this)
        }

        // This item takes the whole model State instead of settings, because it reads
        // ignoreOptimization from the model itself.
        scope.item(key = "ignore_optimization") {
            IgnoreOptimizationItem(
                component = component,
                state = state
            ).content(this)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private class IgnoreOptimizationItem(
    private val component: PrayerTimesView,
    private val state: State<PrayerTimesView.Model>,
) {
    @Composable
    fun content(scope: LazyItemScope) {
        val currentState = state.value
        // The row is only clickable while battery optimization is still active.
        val onClickModifier = if (currentState.ignoreOptimization) Modifier
            else Modifier.debounceClick(
            onClick = remember(component) { component::reqIgnoreBatteryOptimization }
        )

        // The headline, supporting label and trailing switch each read the same State, so all
        // three change together when ignoreOptimization flips.
        ListItem(
            headlineContent = { Text(text = localizedStrings().ignoreOptimizationTitle.getString()) },
            modifier = onClickModifier,
            supportingContent = { IgnoreOptimizationLabel(state).content() },
            trailingContent = { IgnoreOptimizationDivider(state).content() }
        )
    }
}

private class IgnoreOptimizationLabel(
    private val state: State<PrayerTimesView.Model>,
) {
    @Composable
    fun content() {
        val currentState = state.value

        // Shows the optimizationIgnored text once the exemption is in place, and the
        // ignoreOptimization prompt before that.
        val text = if (currentState.ignoreOptimization) localizedStrings().optimizationIgnored
            else localizedStrings().ignoreOptimization

        Text(text = text.getString())
    }
}

private class IgnoreOptimizationDivider(
    private val state: State<PrayerTimesView.Model>,
) {
    @Composable
    fun content() {
        val isIgnored = state.value.ignoreOptimization

        // When ignoreOptimization is true the trailing slot stays empty, so a checked switch is
        // never drawn.
        if (!isIgnored) {
            // Display-only switch; clicks are handled by the list item.
            Switch(
                checked = false,
                onCheckedChange = null
            )
        }
    }
}

@Composable
fun PrayerSettingsContent(
  component: PrayerTimesView,
  modifier: Modifier = Modifier,
) {
  LogScreen("Prayer settings")
  // subscribeAsState turns the component's model into Compose State; the State object goes to
  // PrayerSettingsBody, and the delegated state below is read for dialogOptions.
  val modelState = component.model.subscribeAsState()
  val state by modelState
  // Every proposed change is accepted by returning true; a change to Hidden also calls
  // onDismissDialog, so the component hears of hides that start from the sheet itself.
  val sheetState = rememberAdaptiveModalSheetState(
    SheetValue.Hidden,
    confirmValueChange = { value: SheetValue ->
      if (value == SheetValue.Hidden) {
        component.onDismissDialog()
      }
      true
    },
  )
  // Shows or hides the sheet whenever the dialog state changes
  LaunchedEffect(state.dialogOptions) {
    // The effect restarts on each dialogOptions change; for example, PlaceSetup to NoneSetup
    // yields false and hides the sheet. collectLatest cancels a pending show or hide if the flag
    // flips again first.
    snapshotFlow { state.dialogOptions != PrayerSetup.NoneSetup }
      .collectLatest { open ->
        if (open) {
          sheetState.show()
        } else {
          sheetState.hide()
        }
      }
  }
  // Back presses are handed to handleModalSheetBackPress with the sheet state and onDismissDialog
  // as its dismiss action.
  handleModalSheetBackPress(sheetState, component::onDismissDialog)
  AdaptiveModalSheetLayout(
    sheetContent = {
      val contentModifier = Modifier
        .heightIn(max = 320.dp)
      when (val settings = state.dialogOptions) {
        PrayerSetup.NoneSetup -> EmptyContent()
        is PrayerSetup.PlaceSetup -> PlaceSettingsContent(settings, component, contentModifier)
        is PrayerSetup.MethodSetup -> MethodSettingsContent(settings, component, contentModifier)
        is PrayerSetup.JuristicSetup ->
          JuristicSettingsContent(component, contentModifier)

        PrayerSetup.HighLatitudeSetup ->
          HighLatitudeSettingsContent(component, contentModifier)

        else -> {}
      }
    },
    modifier = modifier,
    sheetState = sheetState,
  ) {
    // The bottom bar is empty; the padding the scaffold computes from scaffoldInsets is passed to
    // the body, which consumes and applies it.
    Scaffold(
      topBar = { TopBarContent(component) },
      bottomBar = {},
      contentWindowInsets = scaffoldInsets(),
    ) { padding ->
      PrayerSettingsBody(modelState, component).content(padding)
    }
  }
}

/**
 * Lays out a title and a list whose first item is the add-place button, followed by one row per
 * entry in setup.places.
 */
@Composable
internal fun PlaceSettingsContent(
  options: PrayerSetup.PlaceSetup,
  component: PrayerTimesView,
  modifier: Modifier = Modifier,
) {
  val setup = options
  Box(
    modifier = modifier,
  ) {
    // One listState instance is shared by the click handlers of all place rows.
    val listState = rememberDoubleClickState()
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(8.dp),
      verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
      Text(
        text = LocalizedStrings.current().placeTitle.getString(),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier
          .wrapContentWidth(),
      )
      LazyColumn(content = {
        item(key = "ad_place") {
          PlaceAdBanner(component)
        }
        val places = setup.places
        items(places) { place ->
          ListItem(
            modifier = Modifier.clickable {
              // A place is applied only while listState lets the click through; the method, madhab
              // and high-latitude lists apply every click.
              listState.handleClick {
                // The selection is sent before onDismissDialog, the same order every list in the
                // sheet uses.
                component.onSelectPlace(place)
                component.onDismissDialog()
              }
            },
            headlineContent = { Text(place.displayName) },
            trailingContent = { NavCancelButton(onClick = { component.onRemovePlace(place) }) },
          )
        }
      })
    }
  }
}

@Composable
internal fun MethodSettingsContent(
  options: PrayerSetup.MethodSetup,
  component: PrayerTimesView,
  modifier: Modifier = Modifier,
) {
  val setup = options
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(8.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Text(
      text = LocalizedStrings.current().methodTitle.getString(),
      style = MaterialTheme.typography.titleMedium,
    )
    LazyColumn() {
      // Rows follow the order of setup.methods, each labelled with its localized name, the same
      // label the method row shows.
      val methods = setup.methods
      items(methods) { method ->
        ListItem(
          modifier = Modifier.clickable {
            component.onSelectPrayerMethod(method)
            component.onDismissDialog()
          },
          headlineContent = { Text(method.name.localized()) },
        )
      }
    }
  }
}

@Composable
internal fun JuristicSettingsContent(
  component: PrayerTimesView,
  modifier: Modifier = Modifier,
) {
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(8.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Text(
      text = LocalizedStrings.current().juristicTitle.getString(),
      style = MaterialTheme.typography.titleMedium,
    )
    LazyColumn() {
      // Lists every Madhab in declaration order, labelled by getCalendarTypeName, the same
      // function the juristic row uses for the current value.
      items(Madhab.values()) { madhab ->
        ListItem(
          modifier = Modifier.clickable {
            component.onSelectJuristicMethod(madhab)
            component.onDismissDialog()
          },
          headlineContent = { Text(madhab.getCalendarTypeName()) },
        )
      }
    }
  }
}

@Composable
internal fun HighLatitudeSettingsContent(
  component: PrayerTimesView,
  modifier: Modifier = Modifier,
) {
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(8.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Text(
      text = LocalizedStrings.current().highLatitudeTitle.getString(),
      style = MaterialTheme.typography.titleMedium,
    )
    LazyColumn() {
      // Lists every CalculationMethod in declaration order.
      items(CalculationMethod.values()) { highLatitudeRule ->
        ListItem(
          modifier = Modifier.clickable {
            // Each entry is labelled by getPrayerMethodName, the same function the high-latitude
            // row uses for selectedPlace.highLatitudeMethod.
            component.onSelectHighLatitudeMethod(highLatitudeRule)
            component.onDismissDialog()
          },
          headlineContent = { Text(highLatitudeRule.getPrayerMethodName()) },
        )
      }
    }
  }
}

/**
 * The rows of the prayer settings list. Each row shows its label and the current value; a tap
 * opens the matching choice through the component.
 */
internal class PlaceSettingsItem(
    private val component: PrayerTimesView,
    private val settings: PrayerSettingsState,
) {
    @Composable
    fun itemContent(scope: LazyItemScope) {
        // The headline is settingsLambda3; the supporting text is the display name of the selected
        // place.
        ListItem(
            headlineContent = PrayerSettingsComposables.settingsLambda3,
            supportingContent = { Text(settings.selectedPlace.displayName) },
            modifier = Modifier.debounceClick(component::onOpenPlaceSettings),
        )
    }
}

internal class MethodSettingsItem(
    private val component: PrayerTimesView,
    private val settings: PrayerSettingsState,
) {
    @Composable
    fun itemContent(scope: LazyItemScope) {
        // The method comes from settings itself, while the juristic and high-latitude rows read
        // their values from settings.selectedPlace.
        ListItem(
            headlineContent = PrayerSettingsComposables.settingsLambda4,
            supportingContent = { Text(settings.method.name.localized()) },
            modifier = Modifier.debounceClick(component::onOpenMethodSettings),
        )
    }
}

/**
 * The juristic (Asr) method of the selected place.
 */
internal class PrayerSettingsRow(
    private val component: PrayerTimesView,
    private val settings: PrayerSettingsState,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        ListItem(
            headlineContent = PrayerSettingsComposables.settingsLambda5,
            supportingContent = { Text(settings.selectedPlace.asrJuristic.getCalendarTypeName()) },
            modifier = Modifier.debounceClick(component::onOpenJuristicSettings),
        )
    }
}

internal class HighLatitudeSettingsRow(
    private val component: PrayerTimesView,
    private val settings: PrayerSettingsState,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        ListItem(
            headlineContent = PrayerSettingsComposables.settingsLambda6,
            supportingContent = { Text(settings.selectedPlace.highLatitudeMethod.getPrayerMethodName()) },
            modifier = Modifier.debounceClick(component::onOpenHighLatitudeSettings),
        )
    }
}

internal class AlertSettingsRow(
    private val component: PrayerTimesView,
    private val settings: PrayerSettingsState,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        // The row has no supporting value and only opens the alert settings.
        ListItem(
            headlineContent = PrayerSettingsComposables.settingsLambda7,
            modifier = Modifier.debounceClick(component::onOpenAlertSettings),
        )
    }
}

internal class RemindPrayersRow(
    private val component: PrayerTimesView,
    private val settings: PrayerSettingsState,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        // The ListItem has no click modifier, so only the switch reacts. It ignores the new
        // checked value and calls onToggleRemindPrayers, so the switch moves only when the model's
        // remindPrayers changes.
        ListItem(
            headlineContent = PrayerSettingsComposables.settingsLambda8,
            trailingContent = {
                Switch(checked = settings.remindPrayers, onCheckedChange = { component.onToggleRemindPrayers() })
            },
        )
    }
}

/**
 * Heads the place list: a button that opens the add-place screen.
 */
@Composable
internal fun PlaceAdBanner(component: PrayerTimesView) {
    // The click goes straight to onAddNewPlace without calling onDismissDialog; the button content
    // is settingsLambda10.
    OutlinedButton(onClick = component::onAddNewPlace, content = PrayerSettingsComposables.settingsLambda10)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TopBarContent(component: PrayerTimesView) {
    // The back button calls component.dismiss, which is separate from the onDismissDialog used by
    // the sheet; the title is settingsLambda1.
    TopAppBar(
        title = PrayerSettingsComposables.settingsLambda1,
        navigationIcon = { NavBackButton(onClick = component::dismiss) },
    )
}
