/*
 * Renders a one-day prayer-times screen from the state of a PrayerTimesView2 component. The
 * top-level composable subscribes to that state and shows either a loading indicator or the body,
 * depending on CalcState. The title bar branches on the same state. The body maps the calculation
 * to rows once per set of prayer times, then recomputes the current and next prayer whenever the
 * minute-updating clock changes. That result tells each row whether to use bold text and whether
 * to show a blinking countdown. Row icons come from the alert list, matched by prayer, and every
 * navigation or settings tap is forwarded to the component.
 */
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
import alertsettings.CalcState
import alertsettings.PrayerAlertDetail
import alertsettings.PrayerCalculation
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WbTwilight
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.MutableState
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.backpress.AppIcon
import app.backpress.ActionButton
import app.backpress.ApplyTextStyle
import app.resources.LocalizedStrings
import app.resources.LocalizedStrings.getHijriDateText
import kotlin.math.abs
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.until
import alredor.core.AdhanSoundType
import alredor.shared.app.prayertimes.PrayerTimesView2
import analytics.LogScreen
import app.compose.base.FontFamilyStyle
import app.compose.base.debounceClick
import app.compose.base.localized
import app.compose.base.rememberCurrentTimeUpdateEveryMinute
import app.compose.base.scaffoldInsets
import app.compose.base.withBoldFont
import app.compose.base.withHeightScale
import app.core.support.prayerName
import app.post.ui.LoadingIndicatorContent
import app.settings.Prayer
import app.settings.formatTime
import prayer.PrayerTimesExtended
import time.Timestamp

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PrayerTimesContent(
    component: PrayerTimesView2,
    modifier: Modifier = Modifier
) {
    LogScreen("Prayer times")
    // subscribeAsState exposes the component's state as Compose state, so each new model
    // recomposes the screen.
    val model by component.state.subscribeAsState()

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { PrayerTimesTitle(model.calcState) },
                actions = {
                    ActionButton(Icons.Filled.CalendarMonth, component::onSwitchToCalendarMode)
                    ActionButton(Icons.Outlined.Settings, component::onClickSettings)
                }
            )
        },
        bottomBar = {},
        contentWindowInsets = scaffoldInsets(),
    ) { innerPadding ->
        when (val calc = model.calcState) {
            is CalcState.Loading -> {
                // LoadingIndicatorContent returns content that is invoked here with the Box's
                // scope as its receiver.
                Box { LoadingIndicatorContent(Modifier.fillMaxSize())(this) }
            }

            is CalcState.Calculated -> {
                // The inner padding is both consumed and applied, so inset-aware content further
                // down does not pad a second time. Any CalcState other than these two renders an
                // empty body.
                PrayerTimesBody(
                    calc,
                    model.alerts,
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
    calc: CalcState.Calculated,
    list: List<PrayerAlertDetail>,
    view: PrayerTimesView2,
    modifier: Modifier = Modifier,
) {
    // The cast throws a ClassCastException if the calculation holds a different prayer-times type.
    val prayerTimes = calc.calculation.prayerTimes as PrayerTimesExtended
    // Keyed on prayerTimes, so filtering and mapping rerun only when a new calculation arrives.
    // Sunset is dropped here, so it never appears as a row and never counts as current or next.
    val timings = remember(prayerTimes) {
        prayerTimes.items()
            .filter { it.name != Prayer.Sunset }
            .map { PrayerTimeItem(it.name, it.name.prayerName, it.time as Timestamp) }
    }
    // The shared clock is read as Timestamp values through this unchecked cast.
    @Suppress("UNCHECKED_CAST")
    val currentTime = rememberCurrentTimeUpdateEveryMinute() as MutableState<Timestamp>
    // The prayer that has already started, and the next one if it starts within 12 hours.
    val (current, next) = remember(prayerTimes, currentTime.value) {
        // This is the last row in list order whose time has strictly passed, or null before the
        // first row. For rows at 05:00, 12:30 and 15:45 with the clock at 13:00, current is 12:30
        // and next is 15:45.
        val current = timings.lastOrNull { it.time < currentTime.value }
        val next = timings.firstOrNull {
            // until with HOUR counts whole hours, so a prayer 12h 59m away yields 12 and is
            // excluded, while one 11h 59m away yields 11 and is kept. A row whose time equals the
            // clock exactly is neither current nor next.
            it.time > currentTime.value && currentTime.value.until(it.time, DateTimeUnit.HOUR) < 12L
        }
        current to next
    }
    BoxWithConstraints(modifier = modifier) {
        // Rows get smaller when the header and all prayers don't fit the available height.
        val itemHeight = if (maxHeight - 72.dp * (timings.size + 1) < 76.dp) 48.dp else 56.dp
        LazyColumn {
            // The date header stays pinned at the top while the rows scroll under it.
            stickyHeader {
                PrayerTimesHeader(calc.calculation, view)
            }
            items(timings) { item ->
                val remainingMinutes = if (item == next) {
                    currentTime.value.until(item.time, DateTimeUnit.MINUTE)
                } else {
                    null
                }
                val style = if (item == current) FontFamilyStyle.Bold else FontFamilyStyle.Default
                PrayerTimeItem(
                    item,
                    prayerTimes.stream(),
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
    list: List<PrayerAlertDetail>,
    style: FontFamilyStyle,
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
                // Deriving the style from LocalTextStyle keeps the ambient text style and only
                // adds bold for the current prayer.
                val textStyle = style.applyToTextStyle()
                Text(text = item.nameStr, style = textStyle)
                // The weighted spacer pushes the countdown and the time to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                if (remainingMinutes != null) {
                    // The countdown uses the row's style made bold, with its line height scaled to
                    // 0.85, and is drawn in the theme's error color.
                    showBlinkingText(
                        formatOffset(remainingMinutes),
                        textStyle.withBoldFont().withHeightScale(0.85f),
                        MaterialTheme.colorScheme.error,
                        Modifier.padding(horizontal = 4.dp)
                    )
                }
                Text(text = item.time.toLocalDateTime(zone).formatTime(), style = textStyle)
            }
        },
        modifier = modifier,
        trailingContent = {
            Box(modifier = Modifier.size(24.dp)) {
                // An alert is matched when its prayer equals the row's prayer. With no match,
                // Sunrise keeps its own icon and the other prayers get the default one.
                val sound = list.find { s -> s.time == item.name }
                val icon = if (sound != null) {
                    // A null sound falls through to else, the same as any unlisted type.
                    when (sound.sound?.soundType) {
                        AdhanSoundType.adhan -> Icons.AutoMirrored.Filled.VolumeUp
                        AdhanSoundType.adhanFajr -> Icons.AutoMirrored.Filled.VolumeUp
                        AdhanSoundType.sound -> Icons.Filled.Notifications
                        else -> if (sound.time == Prayer.Sunrise) {
                            Icons.Filled.WbSunny
                        } else {
                            Icons.Filled.NotificationsOff
                        }
                    }
                } else if (item.name == Prayer.Sunrise) {
                    Icons.Filled.WbTwilight
                } else {
                    Icons.Filled.NotificationsNone
                }
                AppIcon(icon)
            }
        }
    )
}

@Composable
private fun showBlinkingText(text: String, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    // The alpha moves linearly from 1 to 0.3 over 1000 ms and then reverses, so one fade-out and
    // fade-in cycle takes two seconds.
    val transition = rememberInfiniteTransition()
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Reverse)
    )
    // Only the color's alpha is animated, so the text style and layout stay fixed while the text
    // blinks.
    Text(text = text, modifier = modifier, color = color.copy(alpha = alpha), style = style)
}

@Composable
private fun PrayerTimesHeader(
    day: PrayerCalculation?,
    view: PrayerTimesView2
) {
    // The Surface gives the sticky header an opaque background, so rows scrolling beneath it do
    // not show through.
    Surface {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The previous and next arrows call the component directly, while taps on the date
            // column go to onClickDate through debounceClick.
            ActionButton(Icons.AutoMirrored.Filled.KeyboardArrowLeft, { view.onClickPrevious() })
            Column(
                modifier = Modifier
                    .weight(1f)
                    .debounceClick { view.onClickDate() },
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // With a null day the centre column stays empty, but both arrows still appear.
                if (day != null) {
                    val textModifier = Modifier.fillMaxWidth()
                    val textAlign = TextAlign.Center
                    ApplyTextStyle(
                        MaterialTheme.colorScheme.onSurface,
                        MaterialTheme.typography.titleMedium
                    ) {
                        // The Hijri date is shown first in titleMedium, with the full Gregorian
                        // text below it in bodyMedium and the variant color.
                        Text(text = getHijriDateText(day.hijriDate), modifier = textModifier, textAlign = textAlign)
                    }
                    ApplyTextStyle(
                        MaterialTheme.colorScheme.onSurfaceVariant,
                        MaterialTheme.typography.bodyMedium
                    ) {
                        Text(text = LocalizedStrings.getPrayerFullText(day.date), modifier = textModifier, textAlign = textAlign)
                    }
                }
            }
            ActionButton(Icons.AutoMirrored.Filled.KeyboardArrowRight, { view.onClickNext() })
        }
    }
}

@Composable
private fun PrayerTimesTitle(calc: CalcState) {
    when (calc) {
        is CalcState.Loading -> {
            // The loading title is fixed text and is not looked up from LocalizedStrings.
            ListItem(headlineContent = { Text(text = "Loading...") })
        }

        is CalcState.Calculated -> {
            // The transparent container lets the app bar's own color show. The place and method
            // names are each cut to one line with an ellipsis.
            ListItem(
                headlineContent = {
                    Text(
                        text = calc.calculation.place.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                supportingContent = {
                    Text(
                        text = calc.calculation.method.name.localized(),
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
fun FontFamilyStyle.applyToTextStyle(): TextStyle = when (this) {
    FontFamilyStyle.Bold -> LocalTextStyle.current.withBoldFont()
    else -> LocalTextStyle.current
}

/**
 * Formats a time offset in minutes as a countdown string.
 *
 * @param offsetMinutes The offset in minutes; its sign is ignored
 * @return Formatted string such as "(-01:15)" for 75 minutes
 */
fun formatOffset(offsetMinutes: Long): String {
    // Negative and positive offsets format the same way. For example, −130 becomes 130, which
    // splits into 2 hours and 10 minutes and gives "(-02:10)".
    val absMinutes = abs(offsetMinutes)
    val hours = absMinutes / 60
    val minutes = abs(offsetMinutes) % 60
    // padStart only pads and never truncates, so 6000 minutes gives "(-100:00)". The minus sign is
    // fixed text, so the result always reads as time remaining.
    return "(-${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')})"
}
