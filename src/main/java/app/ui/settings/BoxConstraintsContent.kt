/*
 * Shows a horizontally scrolling row of per-prayer setting cards inside a BoxWithConstraints
 * scope. renderContent picks one card width from the box's maximum width, remembers the widest
 * card measured so far and starts a scroll coroutine once. It builds each card from a (Prayer,
 * MosqueTime) pair and forwards switch and time or offset changes to the constructor callbacks,
 * tagged with that card's prayer.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import app.settings.Prayer
import alredor.core.MosqueTime
import alredor.shared.app.settings.SettingsChoice
import app.core.support.prayerName

internal class BoxConstraintsContent(
    private val prayerItems: List<Pair<Prayer, MosqueTime>>,
    private val choice: SettingsChoice.MaleSettings,
    private val onToggle: (Prayer, Boolean) -> Unit,
    private val onFirstAction: (Prayer) -> Unit,
    private val onSecondAction: (Prayer) -> Unit,
    private val onThirdAction: (Prayer) -> Unit,
    private val onFourthAction: (Prayer) -> Unit,
) {
    @Composable
    fun renderContent(boxScope: BoxWithConstraintsScope) {
        val density = LocalDensity.current
        // The width is recomputed only when the box's maxWidth changes. For example, 600.dp gives
        // 600/2.4 = 250.dp, which is too wide, then 600/3.4 ≈ 176.5.dp, which is kept. At 432.dp
        // or less the loop never runs, so 400.dp yields 400/2.4 ≈ 166.7.dp.
        val targetWidth: Dp = remember(boxScope.maxWidth.value) {
            // Divide the available width by a growing count until one item is at most 180.dp wide
            var widthIndicator = 2.4f
            var widthDp = boxScope.maxWidth / widthIndicator
            while (widthDp > 180.dp) {
                widthIndicator = (widthIndicator + 1)
                widthDp = boxScope.maxWidth / widthIndicator
            }
            widthDp
        }

        // Starts at zero and only grows, because onSizeChanged keeps the larger of the new and old
        // values; every card uses it as its minimum width.
        var prayerWidth by remember { mutableStateOf(0f.dp) }
        val lazyRowState = rememberLazyListState()
        // Keyed on Unit, so it runs once per entry into composition and keeps the targetWidth
        // captured at that time, even if the width is later recomputed.
        LaunchedEffect(Unit) {

            DelayedScrollCoroutine(
                state = lazyRowState,
                density = density,
                maxWidth = targetWidth
            )
        }

        LazyRow(
            state = lazyRowState,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Items are addressed by position with no keys, so card identity follows the index
            // into prayerItems.
            items(
                count = prayerItems.size,
            ) {
                val prayer = prayerItems[it]
                Column(
                    modifier = Modifier
                        .defaultMinSize(minWidth = prayerWidth.value.dp)
                        .width(targetWidth)
                        .onSizeChanged { size ->
                            prayerWidth =
                                with(density) { size.width.toDp() }.coerceAtLeast(prayerWidth)
                        },
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = prayer.first.prayerName,
                    )
                    // The checked state comes from the supplied MosqueTime rather than local
                    // state; the callback only reports the requested value.
                    Switch(
                        checked = prayer.second.turnedOn,
                        onCheckedChange = { checked ->
                            onToggle(prayer.first, checked)
                        },
                    )

                    // The four actions map in order to time decrease, time increase, offset
                    // decrease and offset increase, each bound to this card's prayer.
                    IqamaTimeContent(
                        prayer = prayer.first,
                        time = prayer.second,
                        prayerTimes = choice.prayerTimes,
                        onTimeDecrease = { onFirstAction(prayer.first) },
                        onTimeIncrease = { onSecondAction(prayer.first) },
                        onOffsetDecrease = { onThirdAction(prayer.first) },
                        onOffsetIncrease = { onFourthAction(prayer.first) }
                    )

                }

            }
        }
    }
}
