/*
 * Shows a full-screen map for picking a place, with a search bar on top and a button for the
 * offline city list at the bottom. AddPlaceContent subscribes to the component's state. The
 * coordinate in that state decides where the marker stands and which info window it shows, and the
 * inSearchMode flag drives the search bar's animated look and the results overlay. Focusing the
 * search field calls the component's onSearchClicked, tapping a result calls showPlace, and the
 * search icon sends the typed text through onQueryChanged. The check buttons in the marker window
 * call addPlace or onClickAcceptDeviceLocation; until the search icon is tapped, the query lives
 * only inside the search field.
 */
package app.addplace.ui

import analytics.LogScreen
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.compose.base.clickableWithState
import app.compose.base.formatCoordinate
import app.compose.base.rememberDoubleClickState
import app.compose.base.stringResource
import app.resources.LocalizedStrings
import app.shared.PlaceDetail
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MarkerInfoWindow
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.launch
import onboarding.SetupPlaceComposables
import alredor.shared.app.prayertimes.Coordinate
import alredor.shared.app.prayertimes.PrayerSettingsComponent

/**
 * Speech-bubble outline for the marker info windows: a rounded rectangle filling the whole size,
 * with a small downward tip centred under its bottom edge.
 */
private val arrowShape: Shape = object : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val bubbleWidth = size.width
        val bubbleHeight = size.height
        // r is 5% of the width and serves both as the corner radius and as the tip's base width; a
        // 200 px wide bubble gets r = 10.
        val r = size.width * 0.05f

        val rectanglePart =
            Path().apply {
                addRoundRect(
                    RoundRect(
                        rect = Rect(0f, 0f, bubbleWidth, bubbleHeight),
                        cornerRadius = CornerRadius(r, r),
                    ),
                )
            }

        val trianglePart =
            Path().apply {
                // The tip runs from ((w - r) / 2, h) down to (w / 2, h + r / 2) and back up to (w
                // / 2 + r / 2, h); for w = 200 and h = 80 that is (95, 80), (100, 85), (105, 80),
                // so it sits entirely below the rectangle.
                moveTo((bubbleWidth - r) / 2, bubbleHeight)
                relativeLineTo(r / 2, r / 2)
                relativeLineTo(r / 2, -(r / 2))
            }

        val combined =
            Path().apply {
                // Because the tip lies outside the rectangle, Xor gives the same result as a union
                // here: one bubble whose tip points down at the marker.
                op(rectanglePart, trianglePart, PathOperation.Xor)
            }

        return Outline.Generic(combined)
    }
}

@Composable
fun AddPlaceContent(
    component: PrayerSettingsComponent,
    modifier: Modifier,
) {
    // Reports this screen to the analytics helper under the name "Place add".
    LogScreen("Place add")
    val state by component.state.subscribeAsState()
    val focusManager = LocalFocusManager.current
    // Keyed on inSearchMode, so the effect runs again whenever the flag flips; on leaving search
    // mode, focus is cleared with force set, so the field loses focus and the keyboard can close.
    LaunchedEffect(state.inSearchMode) {
        if (!state.inSearchMode) {
            focusManager.clearFocus(true)
        }
    }
    // Content insets join the navigation bars and the IME, so the content padding grows when the
    // keyboard opens and the bottom button stays above it.
    Scaffold(
        modifier,
        topBar = {
            AppBarSearchInput(
                model = state,
                component = component,
                inSearchMode = state.inSearchMode,
                onBack = component::onSearchClicked,
                onClear = component::goBack,
            )
        },
        contentWindowInsets = WindowInsets.navigationBars.union(WindowInsets.ime),
        content = { paddingValues ->
            val coroutineScope = rememberCoroutineScope()
            val cameraPositionState = rememberCameraPositionState()
            val selectedCoordinate = state.coordinate
            val markerState by remember(selectedCoordinate) {
                // Keyed on the coordinate, so a fresh MarkerState is built whenever the state's
                // coordinate changes; between changes the same MarkerState is kept across
                // recompositions.
                derivedStateOf { MarkerState(position = state.coordinate.position) }
            }
            Box(
                modifier = Modifier.padding(paddingValues),
            ) {
                // Tapping the map only animates the camera to the tapped point; it changes neither
                // the coordinate in the state nor the marker.
                GoogleMap(
                    modifier = Modifier.fillMaxSize(),
                    cameraPositionState = cameraPositionState,
                    onMapClick = { latLng ->
                        coroutineScope.launch {
                            cameraPositionState.animate(CameraUpdateFactory.newLatLng(latLng))
                        }
                    },
                ) {
                    // The info window content follows the current coordinate, and the marker
                    // position is passed along for the coordinate text.
                    MarkerInfoWindow(state = markerState) {
                        MarkerContent(state.coordinate, markerState.position, component)
                    }
                }
                // The offline city list, as the first-run setup offers it.
                val doubleClickState = rememberDoubleClickState()
                // Clicks go through doubleClickState.handleClick, and the button's enabled flag
                // comes from the same state; the button content is shared with the first-run setup
                // composables.
                OutlinedButton(
                    onClick = { doubleClickState.handleClick(component::showOfflineCities) },
                    enabled = doubleClickState.isEnabled,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                    content = SetupPlaceComposables.outlinedButtonTwo,
                )
            }
        },
    )
}

/**
 * Where the marker stands: the device location or the chosen place; with nothing chosen, 0, 0.
 */
private val Coordinate.position: LatLng
    get() = when (this) {
        is Coordinate.DeviceLocation -> LatLng(location.latitude, location.longitude)
        is Coordinate.Place -> LatLng(place.latitude, place.longitude)
        Coordinate.None -> LatLng(0.0, 0.0)
    }

@Composable
private fun MarkerContent(
    coordinate: Coordinate,
    latLng: LatLng,
    component: PrayerSettingsComponent,
    modifier: Modifier = Modifier,
) {
    // Chooses the window by coordinate kind. None gives an empty window, a device location offers
    // to accept it, and a place offers to add it.
    when (coordinate) {
        Coordinate.None -> {}
        is Coordinate.DeviceLocation ->
            MarkerContentLocation(latLng, component::onClickAcceptDeviceLocation, modifier)
        is Coordinate.Place ->
            MarkerContentPlace(coordinate.place, latLng, component::addPlace, modifier)
        else -> {}
    }
}

@Composable
private fun MarkerContentPlace(
    place: PlaceDetail,
    latLng: LatLng,
    onAccept: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // arrowShape gives the card its downward tip towards the marker.
    Card(modifier, shape = arrowShape) {
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            Modifier.indication(interactionSource, ripple()).padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The heading is the place name and country joined by a comma, for example "Cairo,
            // Egypt".
            Text(place.name + ", " + place.country)
            // Latitude and longitude are each run through formatCoordinate and shown at 70% of the
            // current text size.
            Text(
                formatCoordinate(latLng.latitude) + ", " + formatCoordinate(latLng.longitude),
                fontSize = LocalTextStyle.current.fontSize * 0.7f,
            )
            // onAccept is the component's addPlace, as passed by MarkerContent.
            Button(onClick = onAccept) {
                Icon(Icons.Default.Check, contentDescription = null)
            }
        }
    }
}

@Composable
private fun MarkerContentLocation(
    latLng: LatLng,
    onAccept: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(modifier, shape = arrowShape) {
        Column(
            Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The heading is the localized "current location" label instead of a place name.
            Text(stringResource(LocalizedStrings.mainStrings.currentLocation))
            Text(
                formatCoordinate(latLng.latitude) + ", " + formatCoordinate(latLng.longitude),
                fontSize = LocalTextStyle.current.fontSize * 0.7f,
            )
            // onAccept is the component's onClickAcceptDeviceLocation, as passed by MarkerContent.
            Button(onClick = onAccept) {
                Icon(Icons.Default.Check, contentDescription = null)
            }
        }
    }
}

/**
 * Top bar made of the search field plus the results list. Both sit in one custom Layout, so the
 * list can hang below the bar as an overlay over the map instead of pushing the map content down.
 */
@Composable
private fun AppBarSearchInput(
    model: PrayerSettingsComponent.Model,
    component: PrayerSettingsComponent,
    inSearchMode: Boolean,
    onBack: () -> Unit,
    onClear: () -> Unit,
) {
    val focus = LocalFocusManager.current
    Layout(
        content = {
            SearchField(
                component = component,
                searchMode = inSearchMode,
                onFocusChange = onBack,
                onClear = onClear,
            )
            AnimatedVisibility(
                visible = inSearchMode,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                val listState = rememberLazyListState()
                val doubleClickState = rememberDoubleClickState()
                LazyColumn(
                    modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
                    state = listState,
                ) {
                    // Each result reads "title, description". A tap clears focus first, which
                    // hides the keyboard, and then asks the component to show that place; the tap
                    // goes through clickableWithState with the list's doubleClickState.
                    items(model.searchResult) { place ->
                        Text(
                            text = place.title + ", " + place.description,
                            modifier = Modifier.fillMaxWidth().clickableWithState(doubleClickState) {
                                focus.clearFocus()
                                component.showPlace(place)
                            },
                        )
                    }
                }
            }
        },
    ) { measurables, constraints ->
        // The bar only reports the search field's height; the results list is placed below it as an overlay.
        val placeables = measurables.map { it.measure(constraints) }
        // Every child is measured with the same incoming constraints. If the field measures 64 px
        // and the list 800 px, the bar reports 64 px and the list is drawn from y = 64 downward
        // over the map; with no children the height is 0.
        val barHeight = placeables.firstOrNull()?.height ?: 0
        layout(constraints.maxWidth, barHeight) {
            // Children are stacked top to bottom in content order, so the field is at y = 0 and
            // the list starts at the field's height.
            var y = 0
            placeables.forEach { placeable ->
                placeable.placeRelative(0, y)
                y += placeable.height
            }
        }
    }
}

@Composable
private fun SearchField(
    component: PrayerSettingsComponent,
    searchMode: Boolean,
    onFocusChange: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
    windowInsets: WindowInsets = WindowInsets.statusBars,
) {
    // One transition drives every value below, so all of them animate together between the two
    // looks. In search mode the bar is edge to edge: 0 padding, square corners, 56 dp high,
    // elevated, on the surface colour. Outside it, the field floats as a 48 dp rounded field with
    // 16 dp and 4 dp padding on a transparent bar.
    val transition = updateTransition(searchMode, label = "search_mode")
    val cornerRadius by transition.animateDp(label = "corner_radius") { if (it) 0.dp else 8.dp }
    val horizontalPadding by transition.animateDp(label = "padding") { if (it) 0.dp else 16.dp }
    val verticalPadding by transition.animateDp(label = "padding") { if (it) 0.dp else 4.dp }
    val height by transition.animateDp(label = "height") { if (it) 56.dp else 48.dp }
    val elevation by transition.animateDp(label = "elevation") { if (it) 3.dp else 0.dp }
    val backgroundColor by transition.animateColor(label = "background_color") {
        if (it) MaterialTheme.colorScheme.surface else Color.Transparent
    }
    val textFieldColor by transition.animateColor(label = "text_field_color") {
        if (it) Color.Transparent else MaterialTheme.colorScheme.surface
    }
    // The indicator colours switch at once with the mode rather than animating with the
    // transition.
    val colors = searchFieldColors(searchMode)
    Surface(
        modifier = modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
        color = backgroundColor,
        tonalElevation = elevation,
        shadowElevation = elevation,
    ) {
        // The status-bar insets are applied inside the Surface, so in search mode the bar's
        // background also fills the area behind the status bar.
        Column(Modifier.windowInsetsPadding(windowInsets)) {
            // The typed text is held only here. Editing it does not reach the component; only the
            // search icon sends it.
            var query by remember { mutableStateOf("") }
            val shape = RoundedCornerShape(cornerRadius)
            // Gaining focus calls onFocusChange, which AddPlaceContent wires to the component's
            // onSearchClicked.
            TextField(
                value = query,
                onValueChange = { query = it },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(textFieldColor, shape)
                        .heightIn(min = height)
                        .onFocusChanged { if (it.isFocused) onFocusChange() },
                placeholder = { Text(stringResource(LocalizedStrings.mainStrings.searchPlace)) },
                leadingIcon = {
                    IconButton(onClick = onClear) {
                        // The close button calls onClear, which AddPlaceContent wires to the
                        // component's goBack.
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                trailingIcon = {
                    AnimatedVisibility(visible = query.isNotEmpty()) {
                        // The search icon is shown only while the query is non-empty, and a tap
                        // sends the current text to onQueryChanged.
                        IconButton(onClick = { component.onQueryChanged(query) }) {
                            Icon(Icons.Default.Search, contentDescription = null)
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                singleLine = true,
                shape = shape,
                colors = colors,
            )
        }
    }
}

@Composable
private fun searchFieldColors(searchMode: Boolean): TextFieldColors =
    if (searchMode) {
        // In search mode the underline indicator is transparent in every state, so the full-width
        // bar shows no line; outside search mode the default colours apply.
        TextFieldDefaults.colors(
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
        )
    } else {
        TextFieldDefaults.colors()
    }
