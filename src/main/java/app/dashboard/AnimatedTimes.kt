/*
 * Draws a horizontally scrolling strip of the day's prayer times, with a sky, a sun and hour ticks
 * that follow the time under the middle of the view. AnimatedTimes picks the times to show and
 * pads them by six hours on each side. createTimeLayout turns that range into one pixelsPerMs
 * scale, which the markers, ticks and rememberPrayerTimesPosition all share, each measuring from
 * startTime. One scroll state moves two strips while the sun and centre line stay fixed. Scrolling
 * sets displayedTime and so currentPosition, which picks sky colour, paint colours, marker size
 * and period label; a pause after a drag ends scrolls back to now.
 */
package app.dashboard

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import prayer.PrayerTimesExtended
import app.settings.Gender
import app.settings.ObligationType
import app.settings.Prayer
import app.settings.formatTime
import app.settings.sharedRandom
import app.resources.stringResource as formatString
import app.resources.strings
import app.shared.describePrayer as prayerTitle
import app.core.symbols.prayerSymbol
import app.compose.base.TextWeight
import app.compose.base.applyColor
import app.compose.base.applyFontWeight
import app.compose.base.applyTextSize
import app.compose.base.createTextPaint
import app.compose.base.drawText
import app.compose.base.lerp
import app.compose.base.stringResource
import app.compose.base.textBounds

/**
 * Only entries of toPrayerList whose name is in this list become markers; the markers keep the
 * order of toPrayerList, not the order given here.
 */
private val displayedPrayers = listOf(
    Prayer.Fajr,
    Prayer.Sunrise,
    Prayer.Duha,
    Prayer.Dhuhr,
    Prayer.Asr,
    Prayer.Maghrib,
    Prayer.Isha,
    Prayer.Tahajjud,
)

/**
 * Each new currentTime resets displayedTime and animates the strip so that currentTime sits under
 * the centre line; between updates, scrolling alone moves displayedTime.
 */
@Composable
fun AnimatedTimes(
    currentTime: Instant,
    times: PrayerTimesExtended,
    userSex: Gender,
) {
    // The box is as wide as allowed and 1/1.8 as tall, so a 1080 px wide view is 600 px high; the
    // constraints below hold both sizes in pixels.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.8f)
    ) {
        // Pixel sizes from the constraints feed the scale and the sun's position, while the Dp
        // maxWidth is used separately to size the scrolling strips.
        val viewWidth = constraints.maxWidth
        val viewHeight = constraints.maxHeight
        // One scroll state is shared by both scrolling boxes, the centre-time collector and the
        // snap-back collector, so the sky and marker strips stay aligned with each other.
        val scrollState = rememberScrollState()
        // Keyed on times only, so the filtered list is rebuilt when a new set of times arrives and
        // not on every change of currentTime.
        val visibleTimes = remember(times) {
            // Each item's untyped time is cast to Instant, and the filter keeps only names found
            // in displayedPrayers, preserving the list's order.
            val timesListFull = times.toPrayerList().map { DialTime(it.name, it.time as Instant) }
                .filter { displayedPrayers.contains(it.name) }
            // the two neighbouring times that are closest to each other
            val closestPair = timesListFull.zipWithNext().minByOrNull { (first, second) ->
                abs((first.time - second.time).inWholeMilliseconds)
            }
            // Crowded means some pair of neighbours is less than 40 whole minutes apart, e.g.
            // 05:10 and 05:40; then all OptionalType entries are dropped. With zero or one item
            // zipWithNext gives no pair and the full list is kept.
            val isCrowded = closestPair != null &&
                    abs((closestPair.first.time - closestPair.second.time).inWholeMinutes) < 40L

            if (isCrowded) {
                timesListFull.filter { it.name.type != ObligationType.OptionalType }
            } else {
                timesListFull
            }
        }

        // The strip starts six hours before the earlier of the first shown time and now, e.g.
        // first time 04:30 with now 02:00 gives 20:00 the day before. first() throws on an empty
        // list, so at least one time must pass the filter.
        val startTime = remember(currentTime, visibleTimes) {
            val firstTime = visibleTimes.first().time
            val earliest =
                if (firstTime.toEpochMilliseconds() <= currentTime.toEpochMilliseconds()) firstTime else currentTime
            earliest - 6.hours
        }
        // Mirror of startTime: six hours after the later of the last shown time and now, so now
        // always lies inside the strip.
        val endTime = remember(currentTime, visibleTimes) {
            val lastTime = visibleTimes.last().time
            val latest =
                if (lastTime.toEpochMilliseconds() >= currentTime.toEpochMilliseconds()) lastTime else currentTime
            latest + 6.hours
        }

        // Recomputed on every composition from the range and the view size; every pixel position
        // below is (instant − startTime) in ms × pixelsPerMs.
        val layout = createTimeLayout(startTime, endTime, viewWidth, viewHeight)
        // Keyed on currentTime, so a new clock value replaces whatever time scrolling had set; in
        // between, the scroll collector below writes it.
        var displayedTime by remember(currentTime) {
            mutableStateOf(currentTime)
        }
        // Because this derives from displayedTime, the sky, sun, paint colours, marker sizes and
        // period label follow scrolling, not only the clock.
        val currentPosition = (displayedTime - startTime).inWholeMilliseconds * layout.pixelsPerMs

        // Scrolls so currentPosition is centred, over 2 s; e.g. position 2500 px in a 1080 px wide
        // view gives a target of 2500 − 540 = 1960. The value is the one captured when currentTime
        // changed and displayedTime was reset.
        LaunchedEffect(currentTime) {
            scrollState.animateScrollTo((currentPosition - constraints.maxWidth / 2f).toInt(), tween(2000))
        }

        // Remembered without keys, so the colours are created once and kept for the life of this
        // composable.
        val colors = remember { AnimatedTimesColors.create() }
        // Sky, sun and label boundaries come from the full times object, including times not shown
        // as markers, on the same scale as the markers.
        val positions = rememberPrayerTimesPosition(times, startTime, layout.pixelsPerMs)

        // hour ticks start at the first full hour of the visible range
        val startDateTime = startTime.toLocalDateTime(times.timeZone)
        val endDateTime = endTime.toLocalDateTime(times.timeZone)
        val endHour = endDateTime.hour
        // A start already on a full hour is used as is; otherwise one hour is added and the
        // minutes zeroed, e.g. 20:25 becomes 21:25 and then 21:00.
        val firstHour = if (startDateTime.minute == 0) {
            startDateTime.copy(hour = startDateTime.hour, minute = 0, nanosecond = 0)
        } else {
            val nextHour = (startTime + 1.hours).toLocalDateTime(times.timeZone)
            nextHour.copy(hour = nextHour.hour, minute = 0, nanosecond = 0)
        }
        // The last tick is the full hour at or before endTime, e.g. 23:40 gives 23:00.
        val lastHour = endDateTime.copy(hour = endHour, minute = 0, nanosecond = 0)
        val firstHourTime = firstHour.toInstant(times.timeZone)
        val lastHourTime = lastHour.toInstant(times.timeZone)
        // Pixel offset of the first tick from the strip's left edge; each later tick lies one
        // pixelsPerHour further right.
        val firstHourOffset = (firstHourTime - startTime).inWholeMilliseconds.toFloat()
        val firstHourPosition = layout.pixelsPerMs * firstHourOffset
        // Whole hours from the first to the last tick; the tick list holds one more entry than
        // this, e.g. 21:00 to 23:00 gives 2 and three ticks.
        val hoursCount = (lastHourTime - firstHourTime).inWholeHours

        // Each marker keeps its name, its localized title, its formatted local time and its pixel
        // position, computed like currentPosition so their difference is a distance in pixels.
        val markers = remember(visibleTimes, startTime, layout.pixelsPerMs) {
            visibleTimes.map { prayerTime ->
                val position = (prayerTime.time - startTime).inWholeMilliseconds * layout.pixelsPerMs
                val title = prayerTitle(prayerTime.name, prayerTime.time, userSex)
                PrayerMarker(
                    prayerTime.name,
                    title,
                    formatTime(prayerTime.time.toLocalDateTime(times.timeZone)),
                    position,
                )
            }
        }

        // marker size is limited by the smallest gap between two markers
        val markerSize = remember(visibleTimes, layout.pixelsPerMs) {
            // Gaps count only between times that are not OtherType. The diameter is 0.74 of the
            // smallest gap in pixels, capped at one hour's width: a 30-minute gap at 200 px per
            // hour gives 100 × 0.74 = 74 px. With fewer than two such times it is one hour's
            // width.
            val closestPair = visibleTimes
                .filter { it.name.type != ObligationType.OtherType }
                .zipWithNext()
                .minByOrNull { (first, second) ->
                    abs((first.time - second.time).inWholeMilliseconds)
                }
            (if (closestPair != null) {
                abs((closestPair.first.time - closestPair.second.time).inWholeMilliseconds) *
                        layout.pixelsPerMs * 0.74f
            } else {
                layout.pixelsPerHour
            }).coerceAtMost(layout.pixelsPerHour)
        }

        // Each pair holds a tick's pixel position, stepping one hour's width per index, and the
        // local time of firstHourTime plus that many hours.
        val hourTicks = (0L..hoursCount).mapIndexed { index, _ ->
            index * layout.pixelsPerHour + firstHourPosition to
                    (firstHourTime + index.hours).toLocalDateTime(times.timeZone)
        }

        // The paint objects are created once; the function changes their colours when the sun
        // phase of currentPosition changes.
        val paints = rememberAnimatedTimePaints(layout.pixelsPerHour, colors, currentPosition, positions)

        // the time in the middle of the view follows the scroll position
        LaunchedEffect(scrollState, startTime, layout.pixelsPerMs) {
            // Restarted when the range or scale changes so the captured startTime and pixelsPerMs
            // stay current; collectLatest drops a pending value once a newer scroll value arrives.
            snapshotFlow { scrollState.value }.collectLatest { scrollValue ->
                val middleOffset = (scrollValue + constraints.maxWidth / 2f) / layout.pixelsPerMs
                displayedTime = startTime + middleOffset.toInt().milliseconds
            }
        }

        // Launching the scroll in this composable's scope, not inside the collector, keeps
        // collectLatest from cancelling it when the next interaction arrives.
        val coroutineScope = rememberCoroutineScope()

        // scroll back to the current time after the user stops dragging
        LaunchedEffect(scrollState, layout.pixelsPerMs) {
            // debounce passes an interaction on only after 2 s with no other, so the scroll back
            // starts 2 s after the last drag ends or is cancelled; any new interaction within that
            // time restarts the wait.
            scrollState.interactionSource.interactions.debounce(2000L).collectLatest { interaction ->
                if (interaction is DragInteraction.Stop || interaction is DragInteraction.Cancel) {
                    // Pixel distance from the displayed time to the real clock at this moment, not
                    // to currentTime; positive scrolls right. Displayed 10 minutes behind at 200
                    // px per hour gives about 33 px.
                    val distance = (Clock.System.now() - displayedTime).inWholeMilliseconds * layout.pixelsPerMs
                    coroutineScope.launch {
                        scrollState.animateScrollBy(distance)
                    }
                }
            }
        }

        // Stars appear only while currentPosition is before fajr or after isha.
        val showStars = currentPosition < positions.fajr || currentPosition > positions.isha
        // Keyed only on showStars, so the field is rebuilt each time night begins and kept while
        // it lasts; by day the list is empty.
        val stars = remember(showStars) {
            if (showStars) {
                // Grid step is one hour's width and star size is ceil of 2 % of it; 200 px per
                // hour gives a 200 px grid and size 4, so radii of 2 or 3.
                buildTicks(
                    layout.width,
                    layout.height,
                    layout.pixelsPerHour.toInt(),
                    ceil(layout.pixelsPerHour * 0.02).toInt(),
                )
            } else {
                emptyList()
            }
        }

        val dimPaint = Paint()
        dimPaint.color = Color.Black.copy(alpha = 0.3f)
        dimPaint.strokeWidth = 4f

        // Sky strip: scrolls with the shared state and is layout.screens view widths wide, so it
        // covers the whole range from startTime to endTime.
        Box(
            modifier = Modifier
                .horizontalScroll(scrollState)
                .width(maxWidth * layout.screens)
                .fillMaxHeight()
                .drawWithCache {
                    // Night before fajr and after isha, day from one hour after sunrise to one
                    // hour before sunset, and a two-stage blend across each twilight span.
                    val skyColor = when {
                        currentPosition < positions.fajr -> colors.nightSky
                        currentPosition < positions.sunrise1HourPassed -> {
                            // fraction runs 0 to 1 from fajr to one hour after sunrise; the first
                            // half blends night to dawn, the second dawn to day, each rescaled to
                            // 0 to 1. Fraction 0.75 gives 0.25 and then 0.5, halfway from dawn to
                            // day.
                            var fraction = abs(currentPosition - positions.fajr) /
                                    abs(positions.fajr - positions.sunrise1HourPassed)
                            val from: Color
                            val to: Color
                            if (fraction < 0.5) {
                                from = colors.nightSky
                                to = colors.dawnSky
                            } else {
                                from = colors.dawnSky
                                to = colors.daySky
                                fraction -= 0.5f
                            }
                            lerp(from, to, fraction / 0.5f)
                        }

                        currentPosition < positions.sunset1HourLeft -> colors.daySky
                        currentPosition < positions.isha -> {
                            // Same two-stage blend from one hour before sunset to isha: day to
                            // dusk, then dusk to night.
                            var fraction = abs(currentPosition - positions.sunset1HourLeft) /
                                    abs(positions.sunset1HourLeft - positions.isha)
                            val from: Color
                            val to: Color
                            if (fraction < 0.5) {
                                from = colors.daySky
                                to = colors.duskSky
                            } else {
                                from = colors.duskSky
                                to = colors.nightSky
                                fraction -= 0.5f
                            }
                            lerp(from, to, fraction / 0.5f)
                        }

                        else -> colors.nightSky
                    }
                    // The colour is worked out in the cache block and only painted here; star
                    // centres are in strip coordinates, so the stars scroll with the sky.
                    onDrawBehind {
                        drawRect(skyColor)
                        stars.forEach { star ->
                            drawCircle(Color.Red, star.radius, star.center)
                        }
                    }
                }
        )
        // Fixed overlay with no scroll modifier, so the sun and the centre line stay still while
        // both strips move beneath them.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawWithCache {
                    // The sun travels on an arc of 1.1 view widths around the view's middle; a
                    // 1080 px view gives 1188 px.
                    val maxSunRadius = viewWidth * 1.1f
                    // Pairs the sun's radius with its offset from the view centre; before fajr and
                    // after isha the sun is a 1 px circle at the centre.
                    val (sunRadius, sunOffset) = when {
                        currentPosition < positions.fajr -> 1f to Offset.Zero
                        // From fajr to one hour after sunrise the sun stays at the arc's left end,
                        // angle π, while its radius grows from 1 to maxSunRadius.
                        currentPosition < positions.sunrise1HourPassed -> {
                            // rising at the left end of the arc
                            val radius = lerp(
                                1f,
                                maxSunRadius,
                                abs(currentPosition - positions.fajr) /
                                        abs(positions.fajr - positions.sunrise1HourPassed)
                            )
                            val angle = PI.toFloat().toDouble()
                            radius to Offset(cos(angle).toFloat() * maxSunRadius, maxSunRadius * sin(angle).toFloat())
                        }

                        // Over the day the angle falls from 180° to 0° as the position goes from
                        // one hour after sunrise to one hour before sunset, moving the sun left to
                        // right over the top; halfway gives 90°, an offset of (0, maxSunRadius).
                        currentPosition < positions.sunset1HourLeft -> {
                            val angle = (lerp(
                                180f,
                                0f,
                                abs(currentPosition - positions.sunrise1HourPassed) /
                                        abs(positions.sunrise1HourPassed - positions.sunset1HourLeft)
                            ) / 180 * PI.toFloat()).toDouble()
                            maxSunRadius to Offset(cos(angle).toFloat() * maxSunRadius, sin(angle).toFloat() * maxSunRadius)
                        }

                        currentPosition < positions.isha -> {
                            // setting at the right end of the arc
                            val radius = lerp(
                                maxSunRadius,
                                1f,
                                abs(currentPosition - positions.sunset1HourLeft) /
                                        abs(positions.sunset1HourLeft - positions.isha)
                            )
                            // Angle 0 puts the sun at the arc's right end while its radius shrinks
                            // back to 1 by isha.
                            val angle = 0.0
                            radius to Offset(cos(angle).toFloat() * maxSunRadius, maxSunRadius * sin(angle).toFloat())
                        }

                        else -> 1f to Offset.Zero
                    }
                    // Screen y grows downward, so the offset's y is subtracted to put a positive
                    // sine above the centre.
                    val sunCenter = Offset(sunOffset.x + viewWidth / 2f, viewHeight / 2 - sunOffset.y)
                    onDrawBehind {
                        val canvas = drawContext.canvas
                        // The gradient runs from the sun colour at the centre to light grey at the
                        // edge and is sized to the current radius.
                        drawCircle(
                            brush = Brush.radialGradient(
                                listOf(colors.sun, Color.LightGray),
                                sunCenter,
                                sunRadius,
                            ),
                            radius = sunRadius,
                            center = sunCenter,
                        )
                        // The line sits at half the view width, the same point the scroll
                        // collector reads displayedTime from, and covers the bottom 50 px of the
                        // layout.
                        val middle = viewWidth / 2f
                        canvas.drawLine(
                            Offset(middle, layout.height - 50f),
                            Offset(middle, layout.height),
                            paints.currentLinePaint,
                        )
                    }
                }
        )
        // Foreground strip with hour ticks and markers, scrolling in step with the sky strip.
        Box(
            modifier = Modifier
                .horizontalScroll(scrollState)
                .width(maxWidth * layout.screens)
                .fillMaxHeight()
                .drawWithCache {
                    // Hour labels share a baseline 1 px above the bottom; ticks and markers stack
                    // upward from there.
                    val baseline = layout.height - 1f
                    val tickHeight = 20f
                    onDrawBehind {
                        val canvas = drawContext.canvas
                        // Tallest label plus tick height, found while drawing ticks; markers use
                        // it as their stems' bottom, so the ticks must be drawn before the
                        // markers.
                        var labelsHeight = 0f
                        hourTicks.forEach { (position, dateTime) ->
                            val text = formatTime(dateTime)
                            val bounds = paints.hourTextPaint.textBounds(text)
                            canvas.drawText(text, Offset(position - bounds.width / 2, baseline), paints.hourTextPaint)
                            // Each tick sits just above its label: with a 30 px label it spans
                            // baseline − 50 to baseline − 30.
                            val tickBottom = bounds.height + tickHeight
                            val tickTop = baseline - tickBottom
                            canvas.drawLine(
                                Offset(position, tickTop),
                                Offset(position, tickTop + tickHeight),
                                paints.hourTickPaint,
                            )
                            labelsHeight = max(labelsHeight, tickBottom)
                        }
                        // Unenlarged stem length is a fifth of the unenlarged marker diameter.
                        val baseStemLength = markerSize / 5
                        markers.forEach { marker ->
                            val distance = marker.position - currentPosition
                            val absDistance = abs(distance)
                            // Within two thirds of an hour of the displayed time a marker grows
                            // linearly, fully enlarged at distance 0 and normal at the edge; at
                            // 200 px per hour the range is 133 px, and 66 px away lies halfway
                            // between both sizes.
                            val highlightRange = layout.pixelsPerHour * (2f / 3f)
                            // markers close to the current time are enlarged
                            val (markerDiameter, stemLength) = if (absDistance < highlightRange) {
                                val fraction = absDistance / highlightRange
                                // circleScale and stemScale come from the layout made in
                                // createTimeLayout.
                                val enlargedDiameter = layout.circleScale * markerSize
                                val enlargedStem = layout.stemScale * baseStemLength
                                arrayOf(
                                    lerp(enlargedDiameter, markerSize, fraction),
                                    lerp(enlargedStem, baseStemLength, fraction),
                                )
                            } else {
                                arrayOf(markerSize, baseStemLength)
                            }
                            // The marker stacks upward from the labels: stem bottom, stem, then
                            // the circle, whose centre lies one radius above the stem's top.
                            val stemBottom = baseline - labelsHeight
                            val radius = markerDiameter / 2f
                            val circleCenterY = stemBottom - stemLength - radius
                            val circleCenter = Offset(marker.position, circleCenterY)
                            val markerPaint = paints.markerPaint
                            canvas.drawCircle(circleCenter, radius, markerPaint)
                            val labelPaint = paints.labelTextPaint
                            val labelBounds = labelPaint.textBounds(marker.label)
                            // The label is centred horizontally on the marker, with its baseline
                            // half the text height below the circle centre.
                            var labelOffset = Offset(
                                marker.position - labelBounds.width / 2,
                                labelBounds.height / 2f + circleCenterY,
                            )
                            // countdown for the next time within the coming hour
                            if (distance < layout.pixelsPerHour && distance > 0f) {
                                // Minutes left are derived from pixels and rounded up: at 200 px
                                // per hour, 50 px ahead gives 15 minutes and 51 px gives 15.3,
                                // shown as 16.
                                val minutesLeft = distance / layout.pixelsPerHour * 60
                                val fadeRange = layout.pixelsPerHour / 6
                                // progress rises from 0 to 1 during the first sixth of that hour,
                                // from 60 to 50 minutes left, then stays 1; the countdown text
                                // grows with it from almost 0 to 85 % of the label size.
                                val progress = (layout.pixelsPerHour - distance).coerceAtMost(fadeRange) / fadeRange
                                val countdownSize = lerp(0.01f, labelPaint.textSize * 0.85f, progress)
                                // The shared countdown paint is resized per marker before
                                // measuring, so its bounds match the text drawn.
                                paints.countdownTextPaint.textSize = countdownSize
                                val minutes = ceil(minutesLeft).toInt()
                                val countdown = formatString(strings.minutesLeft, minutes)
                                val countdownBounds = paints.countdownTextPaint.textBounds(countdown)
                                // The label moves up by half the countdown height plus a quarter
                                // of it as spacing, and the countdown goes below the label's new
                                // baseline.
                                val spacing = countdownBounds.height / 4
                                labelOffset = labelOffset.copy(
                                    y = labelOffset.y - countdownBounds.height / 2f - spacing
                                )
                                canvas.drawText(
                                    countdown,
                                    Offset(
                                        marker.position - countdownBounds.width / 2,
                                        labelOffset.y + countdownBounds.height + spacing,
                                    ),
                                    paints.countdownTextPaint,
                                )
                            }
                            // The label is drawn at its possibly raised offset, after the
                            // countdown.
                            canvas.drawText(marker.label, labelOffset, labelPaint)
                            // Stem from the circle's bottom down to the top of the hour labels.
                            canvas.drawLine(
                                Offset(marker.position, circleCenterY + radius),
                                Offset(marker.position, stemBottom),
                                markerPaint,
                            )
                            // Every marker except Sunset gets its symbol 20 px above the circle's
                            // top.
                            if (marker.prayer != Prayer.Sunset) {
                                val iconPaint = paints.iconTextPaint
                                val symbol = prayerSymbol(marker.prayer)
                                val symbolBounds = iconPaint.textBounds(symbol)
                                canvas.drawText(
                                    symbol,
                                    Offset(marker.position - symbolBounds.width / 2, circleCenterY - radius - 20f),
                                    iconPaint,
                                )
                            }
                        }
                    }
                }
        )

        // Colours come from the Material colour scheme; the background is 70 % opaque so the sky
        // shows through.
        val labelBackground = MaterialTheme.colorScheme.surface.copy(alpha = 0.7f)
        val labelColor = MaterialTheme.colorScheme.onSurface
        Box(
            modifier = Modifier
                .padding(6.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(labelBackground)
        ) {
            // Names the period containing the displayed position, testing boundaries in time order
            // from previousTahajjud to nextFajr; between dhuhr and asr it shows the dhuhr label,
            // and before previousTahajjud the isha label.
            val periodLabel = when {
                currentPosition < positions.previousTahajjud -> stringResource(strings.ishaTime)
                currentPosition < positions.fajr -> stringResource(strings.tahajjudTime)
                currentPosition < positions.sunrise -> stringResource(strings.fajrTime)
                currentPosition < positions.duha -> stringResource(strings.sunriseTime)
                currentPosition < positions.dhuhr -> stringResource(strings.duhaTime)
                currentPosition < positions.asr -> stringResource(strings.dhuhrTime)
                currentPosition < positions.maghrib -> stringResource(strings.asrTime)
                currentPosition < positions.isha -> stringResource(strings.maghribTime)
                currentPosition < positions.tahajjud -> stringResource(strings.ishaTime)
                currentPosition < positions.nextFajr -> stringResource(strings.tahajjudTime)
                else -> stringResource(strings.fajrTime)
            }
            CompositionLocalProvider(LocalContentColor provides labelColor) {
                Row(
                    modifier = Modifier.padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Shows displayedTime, so while scrolling it reads the time under the centre
                    // line, not the clock.
                    Text(formatTime(displayedTime.toLocalDateTime(times.timeZone)))
                    Text(periodLabel)
                }
            }
        }
    }
}

/**
 * The scale is fixed at six hours per view width: screens = hours / 6, width = screens × view
 * width, pixelsPerMs = width / ms. An 18-hour range in a 1080 px view gives 3 screens, 3240 px and
 * 180 px per hour.
 */
private fun createTimeLayout(
    startTime: Instant,
    endTime: Instant,
    screenWidth: Int,
    screenHeight: Int,
): CountWidgetLayout {
    // With the six-hour margins added in AnimatedTimes, this range is never shorter than 12 hours.
    val duration = endTime - startTime
    // one screen width shows six hours
    val screens = duration.inWholeMinutes / 60f / 6
    val width = screenWidth * screens
    val pixelsPerMs = width / duration.inWholeMilliseconds
    val perHourFactor = 60f
    // pixelsPerHour is pixelsPerMs × 60 × 60 × 1000; the last three arguments are fixed constants.
    return CountWidgetLayout(
        pixelsPerMs,
        pixelsPerMs * perHourFactor * perHourFactor * 1000,
        width,
        screenHeight * 1f,
        screens,
        1f,
        1.8f,
        2.5f,
    )
}

/**
 * Builds a new LocalDateTime with the named parts replaced and the rest copied; the
 * kotlinx-datetime constructor rejects out-of-range parts such as hour 24.
 */
fun LocalDateTime.copy(
    year: Int = this.year,
    monthNumber: Int = this.monthNumber,
    dayOfMonth: Int = this.dayOfMonth,
    hour: Int = this.hour,
    minute: Int = this.minute,
    second: Int = this.second,
    nanosecond: Int = this.nanosecond,
): LocalDateTime = LocalDateTime(year, monthNumber, dayOfMonth, hour, minute, second, nanosecond)

/** A time of the day's list with its instant (the list's items hold it untyped). */
private class DialTime(val name: Prayer, val time: Instant)

/** A star of the night sky: its centre and radius in pixels. */
private class Star(val center: Offset, radius: Int) {
    // Stored as Float because drawCircle takes a Float radius.
    val radius = radius.toFloat()
}

// scatters stars over a grid of the given step with a random jitter and size
private fun buildTicks(
    width: Float,
    height: Float,
    step: Int,
    size: Int,
): List<Star> {
    // Grid points run from 0 to the strip size inclusive; a 3240 × 600 strip with step 180 gives
    // 19 × 4 = 76 stars. Each is pushed right and down by a random 0 to step − 1, so stars may lie
    // past the right and bottom edges.
    val maxX = width.toInt()
    val maxY = height.toInt()
    val stars = mutableListOf<Star>()
    for (x in 0..maxX step step) {
        for (y in 0..maxY step step) {
            val center = Offset(
                x.toFloat() + sharedRandom.nextInt(step),
                y.toFloat() + sharedRandom.nextInt(step),
            )
            // The radius is drawn from size / 2 inclusive to size exclusive, so size 4 gives 2 or
            // 3; the shared generator makes each rebuilt field different.
            val radius = sharedRandom.nextInt(size / 2, size)
            stars.add(Star(center, radius))
        }
    }
    return stars
}

/**
 * The paint objects persist across compositions; this function changes only their colours,
 * according to the sun phase.
 */
@Composable
private fun rememberAnimatedTimePaints(
    hourWidth: Float,
    colors: AnimatedTimesColors,
    currentPosition: Float,
    positions: PrayerTimesPosition,
): PrayerPaints {
    // With no keys, widths and text sizes use hourWidth from the first composition only; each is a
    // fixed fraction of one hour's width, so 200 px per hour gives 40 px hour text and 56 px
    // labels.
    val paints = remember {
        val hourTickPaint = Paint()
        hourTickPaint.strokeWidth = 0.02f * hourWidth
        val currentLinePaint = Paint()
        currentLinePaint.strokeWidth = 0.03f * hourWidth
        currentLinePaint.color = colors.accent
        val markerPaint = Paint()
        markerPaint.style = PaintingStyle.Fill
        val markerStrokeWidth = 0.04f * hourWidth
        markerPaint.strokeWidth = markerStrokeWidth
        val sparePaint = Paint()
        sparePaint.style = PaintingStyle.Fill
        sparePaint.strokeWidth = markerStrokeWidth
        val secondSparePaint = Paint()
        secondSparePaint.style = PaintingStyle.Fill
        secondSparePaint.strokeWidth = markerStrokeWidth
        val thirdSparePaint = Paint()
        thirdSparePaint.style = PaintingStyle.Fill
        thirdSparePaint.strokeWidth = markerStrokeWidth
        val hourTextPaint = createTextPaint()
        hourTextPaint.applyTextSize(0.2f * hourWidth)
        val iconTextPaint = createTextPaint()
        val labelTextSize = 0.28f * hourWidth
        iconTextPaint.applyTextSize(labelTextSize)
        val boldWeight = TextWeight.Bold
        iconTextPaint.applyFontWeight(boldWeight)
        val labelTextPaint = createTextPaint()
        labelTextPaint.applyTextSize(labelTextSize)
        labelTextPaint.applyFontWeight(boldWeight)
        val countdownTextPaint = createTextPaint()
        countdownTextPaint.applyTextSize(labelTextSize)
        countdownTextPaint.applyFontWeight(boldWeight)
        countdownTextPaint.applyColor(colors.accent)
        PrayerPaints(
            hourTickPaint,
            currentLinePaint,
            markerPaint,
            hourTextPaint,
            iconTextPaint,
            labelTextPaint,
            countdownTextPaint,
        )
    }
    // Recomputed on each change of currentPosition, but the effect below restarts only when the
    // phase changes; the first sun boundary still ahead decides the phase.
    val sunState = remember(currentPosition) {
        when {
            currentPosition < positions.fajr || currentPosition < positions.sunrise -> SunState.UntilSunrise
            currentPosition < positions.sunrise30MinutesPassed -> SunState.UntilSunrise30MinutesPassed
            currentPosition < positions.sunrise1HourPassed -> SunState.UntilSunrise1HourPassed
            currentPosition < positions.sunset1HourLeft -> SunState.UntilSunset1HourPassed
            currentPosition < positions.sunset30MinutesLeft -> SunState.UntilSunset30MinutesPassed
            currentPosition < positions.sunset -> SunState.UntilSunset
            else -> SunState.IsNight
        }
    }
    // switch between the colors for a dark and a light sky
    LaunchedEffect(sunState) {
        // Dark-sky colours apply until 30 minutes after sunrise and again from 30 minutes before
        // sunset, light-sky colours in between.
        when (sunState) {
            SunState.UntilSunrise,
            SunState.UntilSunrise30MinutesPassed,
            SunState.UntilSunset,
            SunState.IsNight -> {
                paints.hourTickPaint.color = colors.lineOnDark
                paints.markerPaint.color = colors.markerOnDark
                paints.hourTextPaint.applyColor(colors.lineOnDark)
                paints.iconTextPaint.applyColor(colors.markerOnDark)
                paints.labelTextPaint.applyColor(colors.labelOnDark)
            }

            SunState.UntilSunrise1HourPassed,
            SunState.UntilSunset1HourPassed,
            SunState.UntilSunset30MinutesPassed -> {
                paints.hourTickPaint.color = colors.lineOnLight
                paints.markerPaint.color = colors.markerOnLight
                paints.hourTextPaint.applyColor(colors.lineOnLight)
                paints.iconTextPaint.applyColor(colors.markerOnLight)
                paints.labelTextPaint.applyColor(colors.labelOnLight)
            }
        }
    }
    return paints
}

/**
 * Each field uses the same formula as currentPosition and the markers, so it compares directly
 * with currentPosition; instants before startTime give negative positions.
 */
@Composable
private fun rememberPrayerTimesPosition(
    times: PrayerTimesExtended,
    startTime: Instant,
    pixelsPerMs: Float,
): PrayerTimesPosition = remember(times, startTime, pixelsPerMs) {
    // Recomputed whenever the times, startTime or scale change. Each is a pixel distance from
    // the left edge of the scrolling strip.
    val fajr = (times.fajr - startTime).inWholeMilliseconds * pixelsPerMs
    val sunrise = (times.sunrise - startTime).inWholeMilliseconds * pixelsPerMs
    // Offset boundaries shift the instant before converting it, so a 06:00 sunrise gives the
    // position of 06:30 here.
    val sunrise30MinutesPassed = (times.sunrise + 30.minutes - startTime).inWholeMilliseconds * pixelsPerMs
    val sunrise1HourPassed = (times.sunrise + 1.hours - startTime).inWholeMilliseconds * pixelsPerMs
    val duha = (times.duha - startTime).inWholeMilliseconds * pixelsPerMs
    val dhuhr = (times.dhuhr - startTime).inWholeMilliseconds * pixelsPerMs
    val asr = (times.asr - startTime).inWholeMilliseconds * pixelsPerMs
    val sunset = (times.sunset - startTime).inWholeMilliseconds * pixelsPerMs
    val sunset1HourLeft = (times.sunset - 1.hours - startTime).inWholeMilliseconds * pixelsPerMs
    val sunset30MinutesLeft = (times.sunset - 30.minutes - startTime).inWholeMilliseconds * pixelsPerMs
    val maghrib = (times.maghrib - startTime).inWholeMilliseconds * pixelsPerMs
    val isha = (times.isha - startTime).inWholeMilliseconds * pixelsPerMs
    val tahajjud = (times.tahajjud - startTime).inWholeMilliseconds * pixelsPerMs
    val previousTahajjud = (times.previousTahajjud - startTime).inWholeMilliseconds * pixelsPerMs
    val nextFajr = (times.nextFajr - startTime).inWholeMilliseconds * pixelsPerMs
    // Arguments are positional Floats, so this order must match the PrayerTimesPosition
    // constructor, which takes maghrib after sunset; a swap would still compile.
    PrayerTimesPosition(
        fajr,
        sunrise,
        sunrise30MinutesPassed,
        sunrise1HourPassed,
        duha,
        dhuhr,
        asr,
        sunset,
        maghrib,
        sunset1HourLeft,
        sunset30MinutesLeft,
        isha,
        tahajjud,
        nextFajr,
        previousTahajjud,
    )
}
