/*
 * Shows the greeting photos from the component's model in an adaptive staggered grid, with a back
 * button in a collapsing top bar, an ad in the bottom bar and a snackbar host. Each tile loads its
 * image through the slot content, which resizes the tile to the bitmap's ratio. A tap either asks
 * the component to select the photo or, when the photo needs premium and premium is unavailable,
 * shows a snackbar. While the model reports more greetings, a trailing progress item asks the
 * component to load them.
 */
package app.greeting.ui

import ads.compose.AdContent
import ads.compose.FeedItem
import analytics.LogScreen
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import app.backpress.NavBackButton
import app.compose.base.zeroInsets
import app.compose.base.debounceClick
import app.compose.base.getString
import app.compose.base.LoadImage
import app.resources.LocalizedStrings
import app.navigation.ComponentSize
import app.navigation.Screen
import kotlinx.coroutines.launch
import alredor.core.ImageSize
import alredor.shared.app.greeting.GreetingListComponent
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState

@Composable
fun GreetingAdContent() {
    AdContent(
        adItem = remember {
            // The remember block builds the ad item once, so every recomposition passes AdContent
            // the same instance.
            FeedItem.AdItem.LoadedAdItem(adsFormat = ComponentSize.SmallSized.INSTANCE, adPlace = Screen.Greeting.INSTANCE)
        },
        modifier = Modifier.fillMaxWidth(),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GreetingListContent(
    component: GreetingListComponent,
    modifier: Modifier = Modifier,
) {
    LogScreen("Greeting: List")
    // The model is read as Compose state, so each new model value recomposes the screen.
    val state by component.model.subscribeAsState()

    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The message is resolved during composition because the click lambdas cannot call composable
    // functions.
    val premiumMessage = getString(LocalizedStrings.getCalendarStringsDefault().premiumRequiredMessage())

    // The connection is attached to the Scaffold's modifier, so scrolling the grid collapses the
    // top bar and reveals it again on any upward scroll.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    val containerModifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection)

    Scaffold(
        modifier = containerModifier,
        topBar = {
            TopAppBar(
                title = {
                },
                navigationIcon = {
                    NavBackButton(
                        onClick = component::dismiss
                    )
                },
                scrollBehavior = scrollBehavior,
            )
        },
        bottomBar = { GreetingAdContent() },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        contentWindowInsets = zeroInsets,
    ) { paddings ->
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Adaptive(180.dp),
            modifier = Modifier.padding(paddings),
        ) {
            val photos = state.greetingPhotos
            items(photos) { photo ->
                val isPremiumLocked = photo.forPremium && !state.isPremiumAvailable
                // Each tile starts at a 1.8 ratio until the loaded slot writes the bitmap's actual
                // ratio into this state.
                val ratioState = remember { mutableStateOf(1.8f) }
                val imageModifier = Modifier
                    .padding(2.dp)
                    .aspectRatio(ratioState.value)
                    .debounceClick {
                        if (isPremiumLocked) {
                            // showSnackbar suspends until the snackbar is dismissed, so it runs in
                            // the remembered scope rather than blocking the click.
                            scope.launch {
                                snackbarHostState.showSnackbar(
                                    message = premiumMessage,
                                )
                            }
                        } else {
                            component.selectPhoto(photo.photoId)
                        }
                    }

                LoadImage(
                    url = photo.photoId,
                    size = ImageSize.Size3X,
                    modifier = imageModifier,
                    renderContent = ImageSlotContent(imageModifier, ratioState),
                )

                // A locked photo is always a premium photo, so only the second filter matters: a
                // premium photo gets a lock when premium is unavailable and a star when it is
                // available, and any other photo gets no label.
                photo.takeIf { isPremiumLocked || it.forPremium }
                    ?.takeIf { it.forPremium }
                    ?.let {
                        val label = if (isPremiumLocked) "🔒" else "⭐"
                        Text(text = label, modifier = Modifier.padding(8.dp))
                    }
            }

            if (state.moreGreetingsAvailable) {
                item(key = "load_more") {
                    // The Unit key runs loadMore once each time this item enters composition.
                    // Scrolling it out and back in calls loadMore again.
                    LaunchedEffect(Unit) {
                        component.loadMore()
                    }
                    CircularProgressIndicator()
                }
            }
        }
    }
}
