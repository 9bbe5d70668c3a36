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

/**
 * Reads state.value during composition, so the body recomposes whenever the model changes.
 */
internal class PrayerSettingsBody(
    private val state: State<PrayerTimesView.Model>,
    private val component: PrayerTimesView,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun content(innerPadding: PaddingValues) {
        val currentState = state.value
        val settings = currentState.settings
        // Without settings there is nothing to list, so only the empty placeholder is shown.
        if (settings == null) {
            EmptyContent()
            return
        }

        // Consuming the insets before padding by them stops inset-aware children inside the list
        // from adding the same space again.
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
 * Each row has a fixed key, so rows keep their identity and state when the high-latitude row is
 * added or removed.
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

        // This row only appears when showHighLatitude is set; the rows below it shift but keep
        // their keys.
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

        // This row gets the whole model state instead of settings because it reads isIgnored.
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
        val onClickModifier = if (currentState.isIgnored) Modifier
            else Modifier.debounceClick(
            action = remember(component) { component::onIgnoreOptimizationClicked }
        )

        ListItem(
            headlineContent = { Text(text = localizedStrings().ignoreOptimizationTitle.getString()) },
            modifier = onClickModifier,
            supportingContent = { IgnoreOptimizationLabel(state).content() },
            trailingContent = { IgnoreOptimizationDivider(state).content() }
        )
    }
}

/**
 * The text switches to the "ignored" message once optimization is ignored.
 */
private class IgnoreOptimizationLabel(
    private val state: State<PrayerTimesView.Model>,
) {
    @Composable
    fun content() {
        val currentState = state.value

        val text = if (currentState.isIgnored) localizedStrings().optimizationIgnored
            else localizedStrings().ignoreOptimization

        Text(text = text.getString())
    }
}

private class IgnoreOptimizationDivider(
    private val state: State<PrayerTimesView.Model>,
) {
    @Composable
    fun content() {
        val isIgnored = state.value.isIgnored

        // Once optimization is ignored, no trailing switch is shown, and the label alone reports
        // the status.
        if (!isIgnored) {
            // Display-only switch; clicks are handled by the list item.
            Switch(
                checked = false,
                onCheckedChange = null
            )
        }
    }
}
