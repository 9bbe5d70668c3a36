@file:JvmName("CommonUtils")

package app.settings

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.round
import kotlin.math.sign
import kotlin.random.Random
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/** Lazily created random generator seeded with the current time. */
private val random by lazy {
    Random(Clock.System.now().toEpochMilliseconds())
}

public fun getClock(): Random {
    return random
}

/** The same generator, under the name the drawing code reads. */
val sharedRandom: Random get() = random

/**
 * Formats the wall-clock portion of this [LocalDateTime] to a zero-padded `"HH:mm"` string
 * (e.g. `"05:07"` instead of `"5:7"`).
 */
public fun LocalDateTime.formatTime(): String {
    val h = hour.toString().padStart(2, '0')
    val m = minute.toString().padStart(2, '0')
    return "$h:$m"
}

/** [formatTime] called as a plain function. */
@JvmName("formatTimeOf")
fun formatTime(dateTime: LocalDateTime): String = dateTime.formatTime()

/** Generates a random lowercase alphanumeric string of the given [length]. */
public fun randomAlphanumeric(length: Int = 12): String {
    val chars = "0123456789qwertyuiopasdfghjklzxcvbnm"
    return buildString(length) {
        repeat(length) {
            append(chars[getClock().nextInt(chars.length)])
        }
    }
}

/**
 * Snaps an [Instant] to noon (12:00) of the same date in the given [zone].
 */
public fun Instant.withNoonTime(zone: TimeZone): Instant {
    // 1. Extract the local date and time in the given zone
    val userDate = toLocalDateTime(zone)

    // 2. Build 12:00 on that date
    val noon = LocalDateTime(
        year = userDate.year,
        monthNumber = userDate.monthNumber,
        dayOfMonth = userDate.dayOfMonth,
        hour = 12,
        minute = 0
    )

    // 3. Convert back to an instant
    return noon.toInstant(zone)
}

/** Formats a number into a more human-readable format (kilo, mega, giga etc.). */
public fun toCompactNumber(count: Long): CompactNumber {
    return when {
        count > 1_000_000_000 -> CompactNumber.Billions(round(100f * count / 1_000_000_000) / 100f)
        count > 1_000_000 -> CompactNumber.Millions(round(100f * count / 1_000_000) / 100f)
        count > 1000 -> CompactNumber.Thousands(round(100f * count / 1000) / 100f)
        else -> CompactNumber.Raw(count)
    }
}

public fun formatCompact(count: Int): String {
    return formatCompactNumber(count.toLong())
}

/** Formats a number into a more human-readable format (kilo, mega, giga etc.). */
public fun formatCompactNumber(count: Long): String {
    return when (val compact = toCompactNumber(count)) {
        is CompactNumber.Raw -> {
            compact.value.toString()
        }

        is CompactNumber.Billions -> {
            "${compact.value}B"
        }

        is CompactNumber.Millions -> {
            "${compact.value}M"
        }

        is CompactNumber.Thousands -> {
            "${compact.value}K"
        }
    }
}

/** Converts a timestamp into a relative time representation (e.g. 5 minutes ago). */
public fun Instant.timeAgo(): RelativeTime {
    val elapsed = Clock.System.now().toEpochMilliseconds() - toEpochMilliseconds()

    val oneHourMillis = 3_600_000L
    val oneDayMillis = 86_400_000L
    val oneWeekMillis = 604_800_000L
    val oneMonthMillis = 2_592_000_000L
    val oneYearMillis = 31_536_000_000L

    return when {
        elapsed > oneYearMillis -> RelativeTime.Years((elapsed / oneYearMillis).toInt())
        elapsed > oneMonthMillis * 2 -> RelativeTime.Months((elapsed / oneMonthMillis).toInt())
        elapsed > oneWeekMillis -> RelativeTime.Weeks((elapsed / oneWeekMillis).toInt())
        elapsed > oneDayMillis -> RelativeTime.Days((elapsed / oneDayMillis).toInt())
        elapsed > oneHourMillis -> RelativeTime.Hours((elapsed / oneHourMillis).toInt())
        elapsed > 60_000L -> RelativeTime.Minutes((elapsed / 60_000L).toInt())
        else -> RelativeTime.JustNow
    }
}

/** Converts decimal degrees to degrees, minutes and seconds (e.g. 23°34'59.3″). */
public fun toDegreesMinutes(degrees: Double): String {
    val sign = sign(degrees)
    val absDeg = abs(degrees)
    val deg = floor(absDeg).toInt()
    val minutes = absDeg % 1.0 * 60.0
    return (if (sign < 0) "-" else "") + deg + "°" + floor(minutes).toInt() +
            "'" + floor(minutes % 1.0 * 600).toInt() / 10.0f + "″"
}

/** Converts degrees to radians. */
public fun toRadians(deg: Double): Double {
    return deg / 180f * PI
}
