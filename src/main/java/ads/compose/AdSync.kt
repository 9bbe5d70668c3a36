/*
 * Preloads the nearest ad renderer each time the list starts scrolling. The effect restarts
 * whenever scrolling starts or stops but acts only on a start, comparing the current first visible
 * index and offset with the position stored at the previous scroll start. When scrolling up it
 * asks AdFeedState for the closest LoadedAdItem before the viewport, and otherwise for the closest
 * one from it onward. The item goes to loadAdRenderer with ad unit ids and request parameters
 * built from the profile.
 */
package ads.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.compose.base.AppLocals
import app.navigation.AdRequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AdLogger
import app.backpress.isColorLight

@Composable
fun SyncAdPreloadsWithListState(
    feedAdState: AdFeedState, listState: LazyListState,
) {
    // Holds the position recorded at the last scroll start and survives recomposition; it begins
    // at the position seen on first composition.
    val lastScrollState = remember { mutableStateOf(listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset) }

    val self = AppLocals.profile.current
    val adLoader = LocalAdLoader.current
    val adSettings = AppLocals.adLoadSettings.current
    val isDark = !isColorLight(MaterialTheme.colorScheme)
    // derivedStateOf limits change notifications to flips of isScrollInProgress, and those flips
    // are what key the effect below.
    val isListScrolling = remember(listState) {
        derivedStateOf { listState.isScrollInProgress }
    }
    // The effect's own coroutine is cancelled when scrolling stops, but this scope lasts as long
    // as the composable stays in composition.
    val scope = rememberCoroutineScope()
    LaunchedEffect(isListScrolling.value) {
        if (isListScrolling.value) {
            val currentScrollState = listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
            // Preload the nearest ad behind the viewport when scrolling up, ahead of it otherwise.
            val isScrollingUp = currentScrollState.first < lastScrollState.value.first
                    || (currentScrollState.first == lastScrollState.value.first
                    && currentScrollState.second <= lastScrollState.value.second)
            // Equal index and offset count as up, so with no movement since the last scroll start
            // the search looks behind the viewport.
            if (isScrollingUp) {
                val previousIndex = feedAdState.findPreviousAdItem(currentScrollState.first)
                previousIndex?.let {
                    loadAdRenderer(
                        adLoader = adLoader,
                        item = it,
                        ids = adSettings.adUnitIds,
                        params = AdRequestParams(
                            width = -1, isDarkMode = isDark,
                            gender = self.userSex, place = self.places.firstOrNull(),
                        ),
                        adContext = scope,
                    )
                }
                AdLogger.debug("scrolling up", tag = "SyncAdsWithListState")
            } else {
                val nextNextIndex = feedAdState.findNextAdItem(currentScrollState.first)
                nextNextIndex?.let {
                    withContext(Dispatchers.Main) {
                        loadAdRenderer(
                            adLoader = adLoader,
                            item = it,
                            ids = adSettings.adUnitIds,
                            params = AdRequestParams(
                                width = -1, isDarkMode = isDark,
                                gender = self.userSex, place = self.places.firstOrNull(),
                            ),
                            adContext = scope,
                        )
                    }
                }
                AdLogger.debug("scrolling down", tag = "SyncAdsWithListState")
            }
            lastScrollState.value = currentScrollState
        }
    }
}
