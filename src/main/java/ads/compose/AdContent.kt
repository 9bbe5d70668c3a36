/*
 * Shows a feed ad in an elevated card, but only when showAds allows it for the current profile.
 * The public composable checks the profile and hands off to a private one that reads the profile,
 * ad loader and load settings from composition locals. That composable loads a renderer into the
 * item's shared renderer state and animates the card in while a renderer is present. It resumes
 * and pauses the renderer as the card shows it, and after enough elapsed time clears it and
 * requests a new load.
 */
package ads.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import app.compose.base.LifecycleResumeEffect
import app.compose.base.Resumable as LifecycleResumeEffectResult
import app.compose.base.AppLocals.adLoadSettings as LocalAdLoadSettings
import app.compose.base.AppLocals.profile as LocalProfile
import app.navigation.AdRequestParams
import app.backpress.isColorLight
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

@Composable
private fun LoadedAdContent(
    item: FeedItem.AdItem.LoadedAdItem,
    modifier: Modifier = Modifier,
    shape: Shape,
    elevation: CardElevation
) {
    BoxWithConstraints(modifier = modifier) {
        val profile = LocalProfile.current
        val adLoader = LocalAdLoader.current
        val loadSettings = LocalAdLoadSettings.current
        val isBackgroundLight = isColorLight(MaterialTheme.colorScheme)
        // This is not a visibility flag: its value is only flipped to restart the load effect
        // keyed on it.
        var showAd: Boolean by remember { mutableStateOf(false) }

        LifecycleResumeEffect {
            // Epoch milliseconds taken when the effect body runs; resume() measures elapsed time
            // against it.
            val presenceStash = Clock.System.now().toEpochMilliseconds()
            // Once more than 20 minutes have passed, drop the current ad and trigger a reload
            object : LifecycleResumeEffectResult {
                override fun resume() {
                    // The limit is 20 * 60 * 1000 = 1,200,000 ms, so a stash of 0 and a resume at
                    // 1,300,000 reloads, while a resume at 1,000,000 keeps the ad.
                    if (Clock.System.now().toEpochMilliseconds() - presenceStash > 20 * 60 * 1000) {
                        // Clearing the renderer hides the card through AnimatedVisibility. Toggling
                        // showAd reruns the LaunchedEffect keyed on it.
                        item.renderer.value = null
                        showAd = !showAd
                    }
                }
            }
        }

        val scope = rememberCoroutineScope()
        // This runs on first composition and again on every flip of showAd. The load goes into the
        // remembered scope rather than the effect's own coroutine, so a key change does not cancel
        // a load already in flight. It is cancelled only when this composable leaves composition.
        LaunchedEffect(showAd) {
            scope.launch {
                loadAdRenderer(
                    adLoader = adLoader,
                    item = item,
                    ids = loadSettings.adUnitIds,
                    params = AdRequestParams(
                        width = maxWidth.value.toInt(),
                        isDarkMode = !isBackgroundLight,
                        gender = profile.userSex,
                        place = profile.places.first()
                    ),
                    adContext = scope
                )
            }
        }

        val renderer by item.renderer
        AnimatedVisibility(
            visible = renderer != null,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
            exit = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Top)
        ) {
            // Keying on the renderer means replacing it first pauses the old instance and then
            // resumes the new one. Capturing current makes onDispose pause the instance this
            // effect resumed.
            DisposableEffect(renderer) {
                val current = renderer
                current?.resume()
                onDispose {
                    current?.pause()
                }
            }

            ElevatedCard(
                shape = shape,
                elevation = elevation
            ) {
                renderer?.Render()
            }
        }
    }
}

@Composable
fun AdContent(
    adItem: FeedItem.AdItem.LoadedAdItem,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    elevation: CardElevation = CardDefaults.elevatedCardElevation()
) {
    val profile = LocalProfile.current
    // When this is false nothing below composes, so no load starts and no timer runs.
    if (showAds(profile)) {
        LoadedAdContent(
            adItem,
            modifier = modifier.fillMaxWidth(), shape = shape, elevation = elevation
        )
    }
}
