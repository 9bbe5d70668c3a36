/*
 * Shows the onboarding country picker: a search field in the top slot of SetupScreenBody and the
 * country list below it. Typed text goes to component.searchCountries, the component's model
 * supplies countryList, and tapping a row calls selectCountry and then clears focus.
 */
package onboarding

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay
import alredor.shared.setup.CountrySelectionComponent
import analytics.LogScreen
import app.backpress.SearchBarField as SearchField
import app.backpress.SetupScreenBody
import app.compose.base.debounceClick as onClick
import com.arkivanov.decompose.extensions.compose.subscribeAsState

@Composable
fun CountrySelectionContent(
    component: CountrySelectionComponent,
    modifier: Modifier = Modifier,
) {
    LogScreen("Setup: country selection")
    // Each new model value recomposes the list with its current countryList.
    val state by component.model.subscribeAsState()
    val itemFocusState : FocusManager = LocalFocusManager.current

    SetupScreenBody(
        { var searchEnabled : MutableState<Boolean> = remember{ mutableStateOf(false) }
            // Keyed on Unit, this runs once, so the search field appears 2000 ms after the screen
            // is first shown.
            LaunchedEffect(Unit) { delay(2000); searchEnabled.value = true }
            Crossfade(searchEnabled.value)
            {
                if(it)
                {
                    // Each text change restarts the effect below and cancels its pending 200 ms
                    // wait, so typing "f" then "fr" within 200 ms searches only "fr".
                    var searchTxt by remember { mutableStateOf( TextFieldValue()) }
                    // Debounced search on every text change
                    LaunchedEffect(searchTxt.text) { delay(200); component.searchCountries(searchTxt.text) }
                    // The lambdas replace the text, search the current text at once, and reset it
                    // to empty, which triggers another search 200 ms later.
                    SearchField(
                        searchTxt, { searchTxt = it }, { component.searchCountries(searchTxt.text) }, {searchTxt = TextFieldValue(); },
                    )
                }
                else {
                    // Placeholder shown until the search field appears
                    ListItem(headlineContent = { })
                }

            } }
        ,
        {
            LazyColumn{
                // clearFocus(true) forces focus off the search field after selectCountry runs.
                items(state.countryList)
                { country ->
                    ListItem(
                        { Text(country.name) },
                        Modifier.onClick { component.selectCountry(country); itemFocusState.clearFocus(true) },
                        trailingContent = { Text(country.dialCode)}
                    )
                }
            }
        },
        modifier
    )
}
