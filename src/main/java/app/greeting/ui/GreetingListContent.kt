package app.greeting.ui

import ads.compose.AdContent
import ads.compose.FeedItem
import analytics.LogScreen
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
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
import app.compose.base.Insets2
import app.compose.base.debounceClick
import app.compose.base.getString
import app.compose.base.loadImageSized
import app.resources.LocalizedStrings
import app.navigation.ComponentSize
import app.navigation.Screen
import kotlinx.coroutines.launch
import alredor.core.ImageSize
import alredor.shared.app.greeting.GreetingListComponent
import r0.d4_2
import r0.e4_2
import r0.h_2
import r0.l5_2
import u2.i_2
import z8.a_2

@Composable
fun GreetingAdContent() {
    // The ad item is remembered so recomposition keeps passing the same instance.
    AdContent.showAdContentIfAvailable(
        feedItem = remember {
            FeedItem.AdItem.LoadedAdItem(adPlace = ComponentSize.SmallSized, adsFormat = Screen.Greeting)
        },
        modifier = Modifier.h(),
    )
}

@Composable
fun GreetingListContent(
    component: GreetingListComponent,
    modifier: Modifier = Modifier,
) {
    LogScreen("Greeting: List")
    val state by a_2.a(component.model)

    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { e4_2() }
    // Resolved once per composition so the click handler below only reads a plain string.
    val premiumMessage = getString(LocalizedStrings.getCalendarStringsDefault().premiumRequiredMessage())

    val scrollBehavior = l5_2.a_5.a()
    val containerModifier = modifier.nestedScroll(scrollBehavior.a())

    Scaffold(
        modifier = containerModifier,
        topBar = {
            h_2.c(
                title = {
                },
                navigationIcon = {
                    NavBackButton(
                        onClick = component::onNavigateBack
                    )
                },
                scrollBehavior = scrollBehavior,
            )
        },
        bottomBar = { GreetingAdContent() },
        snackbarHost = {
            d4_2.b(hostState = snackbarHostState)
        },
        contentWindowInsets = Insets2.zeroInsets,
    ) { paddings ->
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Adaptive(i_2.h(180)),
            modifier = Modifier.padding(paddings),
        ) {
            val photos = state.greetingPhotos
            items(photos) { photo ->
                val isPremiumLocked = photo.isForPremium() && !state.premiumAvailable
                // Remembered per grid item; starts at 1.8 and is overwritten by ImageSlotContent
                // once the image loads, so the cell resizes to the image.
                val ratioState = remember { mutableStateOf(1.8f) }
                val imageModifier = Modifier
                    .padding(i_2.h(2))
                    .aspectRatio(ratioState.value)
                    .debounceClick {
                        // Premium photos without premium access only show a snackbar; they are
                        // never selected.
                        if (isPremiumLocked) {
                            // Launched in the remembered scope, which is cancelled when this
                            // screen leaves composition.
                            scope.launch {
                                snackbarHostState.f(
                                    message = premiumMessage,
                                )
                            }
                        } else {
                            component.selectPhoto(photo.photoId)
                        }
                    }

                loadImageSized(
                    imageId = photo.photoId,
                    size = ImageSize.Size3X,
                    modifier = imageModifier,
                    slotContent = ImageSlotContent(imageModifier, ratioState),
                )

                // Only premium photos get a label: a lock while premium is unavailable, a star
                // once it is.
                photo.takeIf { isPremiumLocked || it.isForPremium() }
                    ?.takeIf { it.isForPremium() }
                    ?.let {
                        val label = if (isPremiumLocked) "🔒" else "⭐"
                        Text(text = label, modifier = Modifier.padding(i_2.h(8)))
                    }
            }

            // The trailing spinner item acts as the paging trigger.
            if (state.moreGreetingsAvailable) {
                item(key = "load_more") {
                    // Runs once each time this item enters composition, that is when the user
                    // scrolls to the end; it does not repeat while the item stays visible.
                    LaunchedEffect(Unit) {
                        component.loadMore()
                    }
                    CircularProgressIndicator()
                }
            }
        }
    }
}
