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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import base.clickableWithState
import base.formatLatitude
import base.formatLongitude
import base.rememberDoubleClickState
import app.compose.base.stringResource
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import components.GradientButton
import app.backpress.SetupScreenBody
import components.rememberLinkedText
import locale.toDisplayString
import alredor.shared.app.onboarding.PlaceSetupComponent
import resources.strings

@Composable
fun SetupPlaceContent(component: PlaceSetupComponent) {
    LogScreen("Setup: place")

    // Reading the model through this delegate recomposes the screen each time the component emits
    // a new model.
    val model by component.models.subscribeAsState()

    // doubleClickState is remembered inside the Crossfade content, so the location screen and the
    // city list each keep their own state rather than sharing one.
    Crossfade(targetState = model.isLocationAccepted) { isLocationAccepted ->
        val doubleClickState = rememberDoubleClickState()
        if (!isLocationAccepted) {
            // On this screen Continue stays disabled until a location exists, whatever the
            // debounce state.
            SetupScreenBody(
                title = {
                    Text(stringResource(strings.setupPlaceTitle))
                },
                body = {
                    val hint = rememberLinkedText(stringResource(strings.setupPlaceHint))
                    val location = model.location
                    if (location == null) {
                        Column(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Both buttons share one doubleClickState, so a click on either
                            // disables both while the debounce is active.
                            OutlinedButton(
                                onClick = { doubleClickState.debounceClick(component::onClickDetectLocation) },
                                enabled = doubleClickState.isEnabled,
                            ) {
                                Text(stringResource(strings.detectLocation))
                            }
                            OutlinedButton(
                                onClick = { doubleClickState.debounceClick(component::onClickSelectOfflineCities) },
                                enabled = doubleClickState.isEnabled,
                            ) {
                                Text(stringResource(strings.selectOfflineCities))
                            }
                        }
                    } else {
                        // The city and the country fill this string's format arguments in that
                        // order.
                        val locationName = stringResource(strings.setupPlaceLocation, location.city, location.country)
                        val coordinates = stringResource(
                            strings.setupPlaceCoordinates,
                            location.formatLatitude(),
                            location.formatLongitude(),
                        )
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

                            // The hint link and the offline-city button appear only when the
                            // location is not accurate, offering another detection or a manual
                            // pick.
                            if (!model.isAccurateLocation) {
                                ClickableText(
                                    text = hint,
                                    style = LocalTextStyle.current.copy(color = LocalContentColor.current),
                                    onClick = { offset ->
                                        // Only the linked part of the hint starts location detection.
                                        if (hint.getStringAnnotations("TEXT_LINK", offset, offset).firstOrNull() != null) {
                                            // ClickableText has no enabled parameter, so the
                                            // debounce state is checked here by hand to match the
                                            // buttons that pass enabled.
                                            if (doubleClickState.isEnabled) {
                                                doubleClickState.debounceClick(component::onClickDetectLocation)
                                            }
                                        }
                                    },
                                )
                                OutlinedButton(
                                    onClick = { doubleClickState.debounceClick(component::onClickSelectOfflineCities) },
                                    enabled = doubleClickState.isEnabled,
                                ) {
                                    Text(stringResource(strings.selectOfflineCities))
                                }
                            }
                        }
                    }
                },
                footer = {
                    val enabled = model.location != null && doubleClickState.isEnabled
                    GradientButton(
                        onClick = { doubleClickState.debounceClick(component::onClickContinue) },
                        label = { Text(stringResource(strings.continueSetup)) },
                        enabled = enabled,
                    )
                },
            )
        } else {
            // Unlike the location screen, Continue here is gated only by the debounce state, even
            // when no city is selected.
            SetupScreenBody(
                title = {
                    Text(stringResource(strings.selectCityTitle))
                },
                body = {
                    val listState = rememberLazyListState()

                    // Scrolls the selected city into view when it is not visible yet.
                    LaunchedEffect(model.selectedCity) {
                        if (model.selectedCity != null) {
                            // This is -1 when the selected city is not in the current cities list,
                            // and the check below then skips scrolling.
                            val index = model.cities.indexOfFirst { it.id == model.selectedCity?.id }
                            // This reads the layout at the time the effect runs, so a selection
                            // already on screen does not cause a scroll.
                            val isVisible = listState.layoutInfo.visibleItemsInfo.map { it.index }.contains(index)
                            if (index != -1 && !isVisible) {
                                // The effect is keyed on selectedCity, so a new selection cancels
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
                        // Items carry no key, so rows are matched by position if the cities list
                        // changes.
                        items(model.cities) { city ->
                            val isSelected = city.id == model.selectedCity?.id
                            ListItem(
                                headlineContent = { Text(city.name.toDisplayString()) },
                                modifier = Modifier.clickableWithState(doubleClickState) {
                                    component.onClickCity(city)
                                },
                                supportingContent = { Text(city.country.name) },
                                trailingContent = { RadioButton(selected = isSelected, onClick = null) },
                            )
                        }
                    }
                },
                footer = {
                    GradientButton(
                        onClick = { doubleClickState.debounceClick(component::onClickContinue) },
                        label = { Text(stringResource(strings.continueSetup)) },
                        enabled = doubleClickState.isEnabled,
                    )
                },
            )
        }
    }
}
