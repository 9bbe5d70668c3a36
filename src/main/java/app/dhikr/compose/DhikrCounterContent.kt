package app.dhikr.compose

import analytics.LogScreen
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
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
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import l0.b_2
import l0.c_2
import alredor.core.DhikrSoundType
import alredor.shared.app.dhikrcounter.DhikrComponent
import n0.j_2
import n0.k_2
import p0.e1_2
import p0.u0_2

@Composable
fun dhikrCounterContent(component: DhikrComponent, modifier: Modifier = Modifier) {
  LogScreen("Dhikr counter")
  // subscribeAsState turns the component's model into Compose state, so every model change
  // recomposes the body below.
  val model by component.model.subscribeAsState()
  dhikrCounterBody(model = model, component = component, modifier = modifier)
}

@Composable
private fun dhikrCounterBody(model: DhikrComponent.Model, component: DhikrComponent, modifier: Modifier) {
  // The scaffold padding is applied to the Box, which keeps the centred counter clear of the top
  // bar and insets.
  Scaffold(
    modifier = modifier,
    topBar = {
      TopAppBar(
        title = {},
        navigationIcon = {
          NavBackButton(component::onNavigateBack)
        },
        actions = {
          val icon = when (model.dhikrSoundType) {
            // Any sound type not listed here falls through to the same icon as vibrate.
            DhikrSoundType.vibrate -> e1_2.a(c_2.b_2.a)
            DhikrSoundType.sound -> k_2.a(b_2.a)
            DhikrSoundType.silent -> j_2.a(b_2.a)
            else -> e1_2.a(c_2.b_2.a)
          }
          ActionButton(icon, onClick = component::onSwitchSoundType)
          ActionButton(u0_2.a(c_2.b_2.a), onClick = component::onClearDhikrCount)
          ActionSettingsButton(onClick = component::onClickSettings)
        }
      )
    },
    contentWindowInsets = scaffoldInsets(),
    content = { paddingValues ->
      Box(
        modifier = Modifier
          .padding(paddingValues)
          .f()
      ) {
        // The model supplies colour and size; size is read as dp, so a model value of 200 draws
        // the button 200.dp across.
        Dhikr(
          color = Color(model.dhikrColor),
          contentColor = Color.f,
          size = model.dhikrSize.dp,
          count = model.dhikrCount,
          onClick = component::onClickDhikr,
          modifier = Modifier.align(Alignment.e)
        )
        // Current count next to the target count
        Row(
          modifier = Modifier
            .padding(6.dp)
            .align(Alignment.m)
            .h(),
          verticalAlignment = Alignment.i
        ) {
          // Both numbers take weight 1f, so the slash stays centred in the row however many digits
          // either side has.
          Text(
            model.dhikrCount.toString(),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.M,
            textAlign = TextAlign.b,
            style = MaterialTheme.typography.d
          )
          Text("/", style = MaterialTheme.typography.f)
          Text(
            model.totalCount.toString(),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.f,
            style = MaterialTheme.typography.f
          )
        }
        // The round count goes into labelValueFormat together with the localised count label,
        // rather than being shown as a bare number.
        Text(
          stringResource(
            currentStrings().labelValueFormat,
            stringResource(currentStrings().countLabel),
            model.roundCount.toString()
          ),
          modifier = Modifier
            .padding(6.dp)
            .align(Alignment.b),
          style = MaterialTheme.typography.m
        )
      }
    }
  )
}
