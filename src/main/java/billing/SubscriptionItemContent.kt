/*
 * Composable list item for the premium screen: an elevated card with a starred bold title, a
 * description, and two side-by-side widget previews fed from loaded home data. Its strings come
 * from the default calendar string set through getString.
 */
package billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.premium.HomeData
import app.resources.LocalizedStrings
import app.compose.base.getString

internal class SubscriptionItemContent(private val homeData: HomeData) {
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Item(p1)
    }

    @Composable
    private fun Item(scope: LazyItemScope) {
        ElevatedCard {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(text = "⭐ ")
                    Text(
                        text = getString(LocalizedStrings.calendarStringsDefault.premiumCardTitle()),
                        fontWeight = FontWeight.Bold,
                    )
                }

                Text(text = getString(LocalizedStrings.calendarStringsDefault.premiumCardDescription()))

                // The cast requires homeData to be Loaded; any other state throws
                // ClassCastException while composing.
                val loaded = homeData as HomeData.Loaded
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Equal weights split the row width evenly and aspectRatio 1 makes each
                    // preview square, so both previews share one height.
                    ClockWidgetPreview(loaded.prayerTimes, Modifier.weight(1F).aspectRatio(1F))

                    DhikrWidgetPreview(loaded.dhikrCount, loaded.selectedDhikr, Modifier.weight(1F).aspectRatio(1F))
                }
            }
        }
    }
}
