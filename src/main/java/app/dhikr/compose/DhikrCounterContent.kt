/*
 * Renders the dhikr counter screen. The public entry point logs a screen view, subscribes to the
 * component's model and passes each snapshot to a private body that draws it. The body keeps no
 * state of its own. Every button and the tap target forward to DhikrComponent callbacks, and their
 * effects come back only through a new model, which recomposes the screen. The top bar offers
 * back, sound-mode switching, reset and settings. The centre holds the tappable Dhikr view, with
 * the current and target counts above it and the running total below.
 */
package app.dhikr.compose

import analytics.LogScreen
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Vibration
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.backpress.ActionButton
import app.backpress.ActionSettingsButton
import app.backpress.NavBackButton
import app.compose.base.Dhikr
import app.compose.base.scaffoldInsets
import app.compose.base.stringResource
import app.resources.currentStrings
import app.resources.getCalendarStringsDefault
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import alredor.core.DhikrSoundType
import alredor.shared.app.dhikrcounter.DhikrComponent

@Composable
fun dhikrCounterContent(component: DhikrComponent, modifier: Modifier = Modifier) {
  LogScreen("Dhikr counter")
  // The `by` delegate reads the State value, so each new model pushed by the component recomposes
  // this function and the body it calls.
  val model by component.model.subscribeAsState()
  dhikrCounterBody(model = model, component = component, modifier = modifier)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun dhikrCounterBody(model: DhikrComponent.Model, component: DhikrComponent, modifier: Modifier) {
  // Scaffold computes paddingValues from the top bar and from the insets returned by
  // scaffoldInsets(). The Box applies them so the counter is not drawn under the bar.
  Scaffold(
    modifier = modifier,
    topBar = {
      TopAppBar(
        title = {},
        navigationIcon = {
          NavBackButton(component::onBack)
        },
        actions = {
          val icon = when (model.dhikrSoundType) {
            // The icon reflects the current mode, and tapping it calls onSwitchSoundType, which
            // decides the next mode. Any value outside these three falls back to the vibration
            // icon.
            DhikrSoundType.vibrate -> Icons.Filled.Vibration
            DhikrSoundType.sound -> Icons.AutoMirrored.Filled.VolumeUp
            DhikrSoundType.silent -> Icons.AutoMirrored.Filled.VolumeOff
            else -> Icons.Filled.Vibration
          }
          ActionButton(icon, onClick = component::onSwitchSoundType)
          ActionButton(Icons.Filled.Refresh, onClick = component::onReset)
          ActionSettingsButton(onClick = component::onSettingsClick)
        }
      )
    },
    contentWindowInsets = scaffoldInsets(),
    content = { paddingValues ->
      Box(
        modifier = Modifier
          .padding(paddingValues)
          .fillMaxSize()
      ) {
        // The model's colour is passed to Color(...), and its size is a plain number turned into
        // dp, so a size of 200 gives 200 dp. The arc is always green. A tap only calls
        // onIncrement, so the shown count changes once the model returns a new dhikrCount.
        Dhikr(
          ballColor = Color(model.dhikrColor),
          arcColor = Color.Green,
          size = model.dhikrSize.dp,
          dhikrCount = model.dhikrCount,
          onDhikr = component::onIncrement,
          modifier = Modifier.align(Alignment.Center)
        )
        // Current count next to the target count
        Row(
          modifier = Modifier
            .padding(6.dp)
            .align(Alignment.TopCenter)
            .fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Both numbers take weight 1f, so they split the row's width equally and the slash sits
          // centred. The current count is end-aligned and the target start-aligned, so both hug
          // the slash, as in "33 / 99".
          Text(
            model.dhikrCount.toString(),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.displayLarge
          )
          // Uses the same smaller style as the target count, so only the current count is shown
          // large.
          Text("/", style = MaterialTheme.typography.displaySmall)
          Text(
            model.selectedCount.toString(),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.displaySmall
          )
        }
        // The total count goes into dhikrCountFormat together with the localised total count
        // label, rather than being shown as a bare number.
        Text(
          stringResource(
            currentStrings.dhikrCountFormat,
            stringResource(getCalendarStringsDefault().totalCountLabel()),
            model.totalCount.toString()
          ),
          modifier = Modifier
            .padding(6.dp)
            .align(Alignment.BottomCenter),
          style = MaterialTheme.typography.titleLarge
        )
      }
    }
  )
}
