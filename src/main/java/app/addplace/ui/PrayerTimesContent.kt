package app.addplace.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import calculation.PrayerCalculation
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import components.AppIcon
import components.AppIconButton
import components.ProvideContentColorTextStyle
import dates.getGregorianMonthName
import dates.getHijriDateText
import icons.Sunrise
import kotlin.math.abs
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.until
import localization.getPrayerName
import model.PrayerDay
import app.db.PrayerSound
import alredor.core.AdhanSoundType
import alredor.shared.app.prayertimes.PrayerTimesView2
import app.settings.Prayer
import prayer.formatTime
import screen.ScreenView
import tokens.HeaderTokens
import tokens.fromToken
import tokens.value
import ui.LoadingContent
import ui.bold
import ui.contentWindowInsets
import ui.onTap
import ui.rememberCurrentTime
import ui.scaled
import app.compose.base.stringResource

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PrayerTimesContent(
    component: PrayerTimesView2,
    modifier: Modifier = Modifier
) {
    ScreenView("Prayer times")
    val model by component.state.subscribeAsState()

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { PrayerTimesTitle(model.calc) },
                actions = {
                    AppIconButton(p0.f_2.a(l0.c_2.b_2.a), component::onSwitchToCalendarMode)
                    AppIconButton(o0.u_2.a(l0.c_2.a.a()), component::onClickSettings)
                }
            )
        },
        bottomBar = {},
        contentWindowInsets = contentWindowInsets(),
    ) { innerPadding ->
        when (val calc = model.calc) {
            is PrayerCalculation.Loading -> {
                LoadingContent()
            }

            is PrayerCalculation.Loaded -> {
                // The insets are consumed and applied as padding here, so descendants do not add
                // the same insets a second time.
                PrayerTimesBody(
                    calc,
                    model.sounds,
                    component,
                    Modifier.consumeWindowInsets(innerPadding).padding(innerPadding)
                )
            }

            else -> {}
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PrayerTimesBody(
    calc: PrayerCalculation.Loaded,
    list: List<PrayerSound>,
    view: PrayerTimesView2,
    modifier: Modifier = Modifier,
) {
    val prayerTimes = calc.data.prayerTimes
    // Display names are rebuilt only when prayerTimes changes. Sunset is dropped, so it never gets
    // a row, a highlight or a countdown.
    val timings = remember(prayerTimes) {
        prayerTimes.timings
            .filter { it.name != Prayer.Sunset }
            .map { PrayerTimeItem(it.name, getPrayerName(it.name, it.time, view.settings.language), it.time) }
    }
    val currentTime = rememberCurrentTime()
    // The prayer that has already started, and the next one if it starts within 12 hours.
    val (current, next) = remember(prayerTimes, currentTime) {
        // Both lookups depend on timings being in ascending time order. At the exact start instant
        // a prayer is neither current nor next, because both comparisons are strict.
        val current = timings.lastOrNull { it.time < currentTime.value }
        // until(HOUR) counts whole hours only, so a prayer 11h59m away still qualifies. One 12h or
        // more away gives next = null and shows no countdown.
        val next = timings.firstOrNull {
            it.time > currentTime.value && currentTime.value.until(it.time, DateTimeUnit.HOUR) < 12L
        }
        current to next
    }
    BoxWithConstraints(modifier = modifier) {
        // Rows get smaller when the header and all prayers don't fit the available height.
        val itemHeight = if (maxHeight - 72.dp * (timings.size + 1) < 76.dp) 48.dp else 56.dp
        LazyColumn {
            stickyHeader {
                PrayerTimesHeader(calc.data, view)
            }
            items(timings) { item ->
                val remainingMinutes = if (item == next) {
                    // Whole minutes until the next prayer, truncated. For example, 75 minutes is
                    // shown by formatOffset as "(-01:15)".
                    currentTime.value.until(item.time, DateTimeUnit.MINUTE)
                } else {
                    null
                }
                // Only the prayer that has already started is drawn bold; every other row uses the
                // plain style.
                val style = if (item == current) AdSettingsLoader.Bold else AdSettingsLoader.Normal
                PrayerTimeItem(
                    item,
                    prayerTimes.timeZone,
                    list,
                    style,
                    remainingMinutes,
                    modifier = Modifier.height(itemHeight)
                )
            }
        }
    }
}

@Composable
private fun PrayerTimeItem(
    item: PrayerTimeItem,
    zone: TimeZone,
    list: List<PrayerSound>,
    style: AdSettingsLoader,
    remainingMinutes: Long?,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val textStyle = style.applyToTextStyle()
                Text(text = item.displayName, style = textStyle)
                Spacer(modifier = Modifier.weight(1f))
                if (remainingMinutes != null) {
                    showBlinkingText(
                        formatOffset(remainingMinutes),
                        textStyle.bold().scaled(0.85f),
                        MaterialTheme.colorScheme.u(),
                        Modifier.padding(horizontal = 4.dp)
                    )
                }
                Text(text = formatTime(item.time.toLocalDateTime(zone)), style = textStyle)
            }
        },
        modifier = modifier,
        trailingContent = {
            Box(modifier = Modifier.size(24.dp)) {
                // A sound setting is matched when its id equals the prayer name. With no match,
                // Sunrise keeps its own icon and the other prayers get the default one.
                val sound = list.find { s -> s.id == item.name }
                val icon = if (sound != null) {
                    // A null adhan or a null soundType falls through to else, the same as any
                    // unlisted type.
                    when (sound.adhan?.soundType) {
                        AdhanSoundType.Full -> n0.k_2.a(l0.b_2.a)
                        AdhanSoundType.Short -> n0.k_2.a(l0.b_2.a)
                        AdhanSoundType.Notification -> p0.l0_2.a(l0.c_2.b_2.a)
                        else -> if (sound.id == Prayer.Sunrise) {
                            p0.g1_2.a(l0.c_2.b_2.a)
                        } else {
                            p0.n0_2.a(l0.c_2.b_2.a)
                        }
                    }
                } else if (item.name == Prayer.Sunrise) {
                    l0.c_2.b_2.a.Sunrise
                } else {
                    p0.k0_2.a(l0.c_2.b_2.a)
                }
                AppIcon(icon)
            }
        }
    )
}

@Composable
private fun showBlinkingText(text: String, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition()
    // Alpha fades from 1 to 0.3 in 1000ms and then reverses, so one full blink takes 2 seconds.
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Reverse)
    )
    Text(text = text, modifier = modifier, color = color.copy(alpha = alpha), style = style)
}

@Composable
private fun PrayerTimesHeader(
    day: PrayerDay?,
    view: PrayerTimesView2
) {
    Surface {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppIconButton(n0.a_2.a(l0.b_2.a), { view.onClickPrevious() })
            // Tapping anywhere in the centred date area calls onClickDate.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .onTap { view.onClickDate() },
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // With a null day the date text is empty, but the previous and next buttons and
                // the tap target still work.
                if (day != null) {
                    val textModifier = Modifier.fillMaxWidth()
                    val textAlign = TextAlign.Center
                    ProvideContentColorTextStyle(
                        HeaderTokens.HeadlineColor.value,
                        MaterialTheme.typography.fromToken(HeaderTokens.HeadlineFont)
                    ) {
                        Text(text = getHijriDateText(day.hijriDate), modifier = textModifier, textAlign = textAlign)
                    }
                    ProvideContentColorTextStyle(
                        HeaderTokens.SupportingColor.value,
                        MaterialTheme.typography.fromToken(HeaderTokens.SupportingFont)
                    ) {
                        Text(text = getGregorianMonthName(day.date), modifier = textModifier, textAlign = textAlign)
                    }
                }
            }
            AppIconButton(n0.b_2.a(l0.b_2.a), { view.onClickNext() })
        }
    }
}

@Composable
private fun PrayerTimesTitle(calc: PrayerCalculation) {
    when (calc) {
        is PrayerCalculation.Loading -> {
            ListItem(headlineContent = { Text(text = "Loading...") })
        }

        is PrayerCalculation.Loaded -> {
            ListItem(
                headlineContent = {
                    Text(
                        text = calc.data.location.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                supportingContent = {
                    Text(
                        text = stringResource(calc.data.method.title),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent)
            )
        }

        else -> {}
    }
}

@Composable
fun AdSettingsLoader.applyToTextStyle(): TextStyle = when (this) {
    AdSettingsLoader.Normal -> LocalTextStyle.current
    AdSettingsLoader.Bold -> LocalTextStyle.current.bold()
}

/**
 * Formats a time offset in minutes as a countdown string.
 *
 * @param offsetMinutes The offset in minutes; its sign is ignored
 * @return Formatted string such as "(-01:15)" for 75 minutes
 */
fun formatOffset(offsetMinutes: Long): String {
    // The sign is dropped, so the output always carries a leading "-" whatever the input sign.
    val absMinutes = abs(offsetMinutes)
    // Hours are not wrapped at 24. For example, 1500 minutes gives "(-25:00)", and padStart only
    // pads, so 100 or more hours shows three digits.
    val hours = absMinutes / 60
    val minutes = abs(offsetMinutes) % 60
    return "(-${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')})"
}
