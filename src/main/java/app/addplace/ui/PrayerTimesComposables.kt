/*
 * Provides two composable lambdas for the prayer times screen: a small ad slot tagged with the
 * PrayerTimes screen, and the screen's label text.
 */
package app.addplace.ui

import androidx.compose.foundation.layout.h
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ads.compose.AdContent
import ads.compose.FeedItem
import app.compose.base.getString
import app.navigation.ComponentSize
import app.navigation.Screen
import app.resources.LocalizedStrings

object PrayerTimesComposables {
    val promptTimesLambda1 = @Composable {
        // remember keeps one LoadedAdItem across recompositions, so the ad item is not rebuilt
        // each time this lambda recomposes.
        val feedItem = remember { FeedItem.AdItem.LoadedAdItem(adsFormat = ComponentSize.SmallSized, adPlace = Screen.PrayerTimes) }
        // The ad is shown only when AdContent finds one available.
        AdContent.showAdContentIfAvailable(feedItem = feedItem, modifier = Modifier.h())
    }
    val promptTimesLambda2 = @Composable {
        Text(text = getString(LocalizedStrings.strings().prayerTimesLabel()))
    }
}
