/*
 * Shows a setup screen where the user picks a city from the list in the component's model, with a
 * search field above it. The title shows a blank list item for two seconds, then crossfades to the
 * search field. Typed text is kept locally and passed to onQueryChanged after a 200 ms pause. A
 * click on a city reports it through onCitySelected, then clears focus.
 */
package app.ui.setup

import analytics.LogScreen
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import app.backpress.SearchBarField
import app.backpress.SetupScreenBody
import app.compose.base.debounceClick
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.delay
import alredor.shared.app.onboarding.OfflineCitiesView

@Composable
internal fun OfflineCitySelectionContent(
    component: OfflineCitiesView,
    modifier: Modifier = Modifier,
) {
    LogScreen("Setup: offline city selection")

    // Recomposes whenever the model changes; the list below reads its cities from this value.
    val state by component.model.subscribeAsState()
    val focusManager = LocalFocusManager.current

    SetupScreenBody(

        title = {

            var hasShown by remember { mutableStateOf(false) }

            // The search field replaces the placeholder after a short delay
            LaunchedEffect(Unit) {
                // hasShown is remembered, so this wait runs once per entry into composition, not
                // on every recomposition.
                delay(2000L)
                hasShown = true
            }

            Crossfade(hasShown) { shown ->

                if (shown) {

                    var query by remember { mutableStateOf(TextFieldValue()) }

                    // Pass the query on once typing pauses
                    LaunchedEffect(query.text) {
                        // Keyed on query.text, each edit cancels the pending wait and starts a new
                        // one. Three letters typed 100 ms apart send only the final text, 200 ms
                        // after the last letter.
                        delay(200L)
                        component.onQueryChanged(query.text)
                    }

                    // The third lambda forwards the current text with no wait. The fourth resets
                    // query to empty, which restarts the effect above.
                    SearchBarField(
                        query,
                        { query = it },
                        { component.onQueryChanged(query.text) },
                        { query = TextFieldValue() }
                    )

                } else {

                    ListItem(
                        headlineContent = { Text(text = "") }
                    )

                }

            }

        },

        content = {

            LazyColumn {

                val cities = state.cities
                items(cities) { city ->

                    ListItem(
                        headlineContent = { Text(city.name) },
                        modifier = Modifier
                            .debounceClick {
                                component.onCitySelected(city)
                                focusManager.clearFocus(true)
                            },
                        trailingContent = { Text(city.country) }
                    )

                }

            }

        }
    )
}
