/*
 * Renders the place step of setup from the component's model, crossfading between two screens on
 * whether the location has been accepted. The first screen offers location detection or an offline
 * city list, then shows the found city and coordinates. The second lists the available prayer
 * methods with the selected one marked. Every user action goes through a double-click state
 * remembered per screen, which both disables the controls and wraps each component call. The
 * component then updates its model, which flows back through subscribeAsState and recomposes the
 * screen.
 */
package onboarding

import analytics.LogScreen
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.compose.base.clickableWithState
import app.compose.base.formatLatitude
import app.compose.base.formatLongitude
import app.compose.base.getString
import app.compose.base.localized
import app.compose.base.rememberDoubleClickState
import app.resources.strings
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.backpress.GradientAnimatedButton
import app.backpress.SetupScreenBody
import alredor.shared.app.onboarding.PlaceSetupComponent

@Composable
fun SetupPlaceContent(component: PlaceSetupComponent) {
    LogScreen("Setup: place")

    // Reading through the delegate makes every model emission recompose this function. Each branch
    // below therefore reflects the latest location, accuracy flag, method list and selection.
    val model by component.model.subscribeAsState()

    // doubleClickState is remembered inside the Crossfade content, so the location screen and the
    // method list each keep their own state rather than sharing one.
    Crossfade(targetState = model.locationAccepted) { isLocationAccepted ->
        val doubleClickState = rememberDoubleClickState()
        // With no accepted location yet, the location screen is shown. Once the component sets
        // locationAccepted to true, the Crossfade animates to the method list, with a fresh
        // double-click state.
        if (!isLocationAccepted) {
            // The Continue action here needs model.location to be non-null as well as an enabled
            // double-click state. The user cannot leave this screen until some location has been
            // found or picked.
            SetupScreenBody(
                title = SetupPlaceComposables.placeBody,
                content = {
                    // The linked text starts another location detection.
                    val linkText = getString(strings.currentLocation)
                    val hint = remember(linkText) {
                        // Keyed on linkText, so the annotated string is rebuilt only when the
                        // resolved text changes, for example after a locale switch.
                        buildAnnotatedString {
                            // The whole text is wrapped in one TEXT_LINK annotation. The onClick
                            // handler below only checks that this tag is present at the tapped
                            // offset and never reads its value.
                            pushStringAnnotation("TEXT_LINK", "")
                            append(linkText)
                            pop()
                        }
                    }
                    val location = model.location
                    if (location == null) {
                        // Without any location, the user gets the two ways to obtain one:
                        // automatic detection and the offline city list. Both buttons share one
                        // enabled flag, so a tap on either disables both while the state is
                        // blocked.
                        Column(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            OutlinedButton(
                                onClick = { doubleClickState.handleClick(component::detectLocation) },
                                enabled = doubleClickState.isEnabled,
                                content = SetupPlaceComposables.outlinedButtonOne,
                            )
                            OutlinedButton(
                                onClick = { doubleClickState.handleClick(component::showOfflineCities) },
                                enabled = doubleClickState.isEnabled,
                                content = SetupPlaceComposables.outlinedButtonTwo,
                            )
                        }
                    } else {
                        // The city comes first, then the country.
                        val locationName = "${location.cityName}, ${location.countryName}"
                        // Both parts come from the location's own formatting extensions and are
                        // joined with a comma, like the name line above.
                        val coordinates = location.formatLatitude() + ", " + location.formatLongitude()
                        Column(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(locationName, style = MaterialTheme.typography.titleMedium)
                                Text(coordinates, style = MaterialTheme.typography.titleSmall)
                            }

                            // An accurate location shows only its name and coordinates. An
                            // inaccurate one adds a link to detect again and a button to pick a
                            // city offline.
                            if (!model.accurateLocation) {
                                ClickableText(
                                    text = hint,
                                    style = LocalTextStyle.current.copy(color = LocalContentColor.current),
                                    onClick = { offset ->
                                        // Only the linked part of the hint starts location detection.
                                        if (hint.getStringAnnotations("TEXT_LINK", offset, offset).firstOrNull() != null) {
                                            // ClickableText has no enabled parameter, so the state
                                            // is checked here by hand. This mirrors the enabled
                                            // flag passed to the buttons, so a tap while blocked
                                            // does nothing.
                                            if (doubleClickState.isEnabled) {
                                                doubleClickState.handleClick(component::detectLocation)
                                            }
                                        }
                                    },
                                )
                                OutlinedButton(
                                    onClick = { doubleClickState.handleClick(component::showOfflineCities) },
                                    enabled = doubleClickState.isEnabled,
                                    content = SetupPlaceComposables.outlinedButtonThree,
                                )
                            }
                        }
                    }
                },
                action = {
                    val enabled = model.location != null && doubleClickState.isEnabled
                    GradientAnimatedButton(
                        onClick = { doubleClickState.handleClick(component::continueSetup) },
                        text = SetupPlaceComposables.placeGradientButton,
                        enabled = enabled,
                    )
                },
            )
        } else {
            // Unlike the location screen, Continue here is gated only by the debounce state, even
            // when no method is selected.
            SetupScreenBody(
                title = SetupPlaceComposables.placeFooterBody,
                content = {
                    val listState = rememberLazyListState()

                    // Scrolls the selected method into view when it is not visible yet.
                    LaunchedEffect(model.prayerMethod) {
                        // A null method means nothing is selected yet, so there is nothing to
                        // scroll to.
                        if (model.prayerMethod != null) {
                            // This is -1 when the selected method is not in the current methods list,
                            // and the check below then skips scrolling.
                            val index = model.availableMethods.indexOfFirst { it._id == model.prayerMethod?._id }
                            // If rows 0 to 5 are on screen and the selection sits at index 12, the
                            // list scrolls; at index 3 it stays put. The visible rows are read
                            // once when the effect starts, so they reflect the layout at that
                            // moment.
                            val isVisible = listState.layoutInfo.visibleItemsInfo.map { it.index }.contains(index)
                            // The -1 check runs first, so a selection missing from the list never
                            // reaches animateScrollToItem.
                            if (index != -1 && !isVisible) {
                                // The effect is keyed on prayerMethod, so a new selection cancels
                                // a scroll that is still running.
                                listState.animateScrollToItem(index)
                            }
                        }
                    }

                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Items carry no key, so rows are matched by position if the methods list
                        // changes.
                        items(model.availableMethods) { method ->
                            val isSelected = method._id == model.prayerMethod?._id
                            // The row itself is the click target. The RadioButton has onClick =
                            // null, so a tap anywhere on the row goes through clickableWithState
                            // and the same double-click state as Continue. Selection is compared
                            // by _id, not by object.
                            ListItem(
                                headlineContent = { Text(method.name.localized()) },
                                modifier = Modifier.clickableWithState(doubleClickState) {
                                    // Selecting changes prayerMethod in the model. That redraws
                                    // every radio button and restarts the scroll effect above with
                                    // the new key.
                                    component.selectMethod(method)
                                },
                                supportingContent = { Text(method.countries.joinToString()) },
                                trailingContent = { RadioButton(selected = isSelected, onClick = null) },
                            )
                        }
                    }
                },
                action = {
                    GradientAnimatedButton(
                        onClick = { doubleClickState.handleClick(component::continueSetup) },
                        text = SetupPlaceComposables.placeGradientButtonAlt,
                        enabled = doubleClickState.isEnabled,
                    )
                },
            )
        }
    }
}
