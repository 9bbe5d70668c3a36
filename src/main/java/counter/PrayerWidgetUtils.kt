/*
 * Turns the widget's stored Preferences into a PrayerTimes snapshot and then into the list of
 * items the prayer widget shows. It also holds small Android drawing helpers. readPrayerTimes is
 * the entry point for stored data: it yields null until every required key has been written.
 * buildPrayerItems walks today's prayers in time order and picks at most one main Interval; every
 * other prayer it keeps becomes a Reminder. The bitmap helpers render a Drawable or a laid-out
 * View into an ARGB_8888 Bitmap.
 */
package counter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.datastore.preferences.core.Preferences
import app.prayer.Interval
import app.prayer.Reminder
import app.prayer.WidgetItem
import app.prayer.WidgetPreferenceKeys
import app.resources.LocalizedStrings
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import alredor.core.Language
import time.Timestamp

/**
 * Reads every widget key at once. The checker flags and premiumAvailable count as false when their
 * key is absent or false, and shareText may stay null. Any other missing key makes the whole
 * result null instead of a partial object.
 */
fun Preferences.readPrayerTimes(): PrayerTimes? {
    val theme = get(WidgetPreferenceKeys.appThemeKey)
    val languageName = get(WidgetPreferenceKeys.appLanguageKey)
    val place = get(WidgetPreferenceKeys.placeNameKey)
    val timeToday = get(WidgetPreferenceKeys.timeTodayKey)
    val timeHijri = get(WidgetPreferenceKeys.timeHijriKey)
    val timeZone = get(WidgetPreferenceKeys.timeZoneKey)

    val timeFajr = get(WidgetPreferenceKeys.timeFajrKey)
    val checkerFajr = get(WidgetPreferenceKeys.checkerFajrKey) == true
    val timeSunrise = get(WidgetPreferenceKeys.timeSunriseKey)

    val timeDhuhr = get(WidgetPreferenceKeys.timeDhuhrKey)
    val checkerDhuhr = get(WidgetPreferenceKeys.checkerDhuhrKey) == true

    val timeAsr = get(WidgetPreferenceKeys.timeAsrKey)
    val checkerAsr = get(WidgetPreferenceKeys.checkerAsrKey) == true

    val timeMaghrib = get(WidgetPreferenceKeys.timeMaghribKey)
    val checkerMaghrib = get(WidgetPreferenceKeys.checkerMaghribKey) == true

    val timeIsha = get(WidgetPreferenceKeys.timeIshaKey)
    val checkerIsha = get(WidgetPreferenceKeys.checkerIshaKey) == true
    val timeFajrNext = get(WidgetPreferenceKeys.timeFajrNextKey)
    val color = get(WidgetPreferenceKeys.colorKey)
    val shareTextRaw = get(WidgetPreferenceKeys.shareTextKey)

    val premiumAvailable = get(WidgetPreferenceKeys.premiumAvailableKey) == true
    // Only these fourteen values gate the result. The checker flags, premiumAvailable and
    // shareText are left out because they have fallbacks.
    return if (listOf(
            theme, languageName, place, timeToday, timeHijri, timeZone,
            timeFajr, timeSunrise, timeDhuhr, timeAsr,
            timeMaghrib, color, timeIsha, timeFajrNext
        ).all { it != null }
    ) {
        // The casts rely on each key having been stored with this exact type, with times as epoch
        // milliseconds and color as a Long truncated to Int. A malformed Hijri string throws from
        // parseTimeOfDay rather than yielding null.
        PrayerTimes(
            theme = theme as Boolean,
            language = Language(languageName as String),
            place = place as String,
            timeToday = Timestamp.fromEpochMilliseconds(timeToday as Long),
            dateHijri = (timeHijri as String).parseTimeOfDay(),
            fajr = Timestamp.fromEpochMilliseconds(timeFajr as Long),
            checkerFajr = checkerFajr,
            sunrise = Timestamp.fromEpochMilliseconds(timeSunrise as Long),
            dhuhr = Timestamp.fromEpochMilliseconds(timeDhuhr as Long),
            checkerDhuhr = checkerDhuhr,
            asr = Timestamp.fromEpochMilliseconds(timeAsr as Long),
            checkerAsr = checkerAsr,
            maghrib = Timestamp.fromEpochMilliseconds(timeMaghrib as Long),
            checkerMaghrib = checkerMaghrib,
            isha = Timestamp.fromEpochMilliseconds(timeIsha as Long),
            checkerIsha = checkerIsha,
            nextFajr = Timestamp.fromEpochMilliseconds(timeFajrNext as Long),
            color = (color as Long).toInt(),
            premiumAvailable = premiumAvailable,
            shareText = shareTextRaw as String?
        )
    } else {
        null
    }
}

// Prayers that began more than 30 minutes ago become reminders; the first later one becomes the main interval.
fun PrayerTimes.buildPrayerItems(currentTime: Timestamp): List<WidgetItem> {
    // A prayer stays eligible as the main item until 30 minutes after it starts. For example, at
    // 13:10 with dhuhr at 12:50, timeSoon is 12:40, so dhuhr becomes an ongoing main item. At
    // 13:30, timeSoon is 13:00, so dhuhr becomes a Reminder instead.
    val timeSoon = currentTime.minus(30.minutes)
    var mainItem: Interval? = null
    val itemsDaily: MutableList<WidgetItem> = ArrayList()
    val ws = LocalizedStrings.calendarStringsDefault
    // Fajr is "upcoming" if still ahead, "ongoing" if it began within the last 30 minutes, and a
    // Reminder otherwise. In most branches an upcoming Interval's eta is the preceding prayer and
    // an ongoing one's eta is the following prayer.
    if (fajr > timeSoon) {
        if (fajr > currentTime) {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.fajrTitle()),
                time = fajr,
                format = LocalizedStrings.getStringText(ws.fajrUpcoming()),
                eta = isha.minus(1.days)
            )
        } else {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.fajrTitle()),
                time = fajr,
                format = LocalizedStrings.getStringText(ws.fajrOngoing()),
                eta = sunrise
            )
        }
    } else {
        itemsDaily.add(
            Reminder(
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.fajrTitle()),
                time = fajr
            )
        )
    }
    // Sunrise is never added as a Reminder. This branch runs only when fajr was not chosen, so
    // fajr's Reminder is the sole list element, and removeAt(0) drops it.
    if (sunrise > timeSoon && mainItem == null) {
        if (sunrise > currentTime) {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.fajrTitle()),
                time = sunrise,
                format = LocalizedStrings.getStringText(ws.sunriseUpcoming()),
                eta = fajr
            )
        } else {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.afterSunriseTitle()),
                time = sunrise,
                format = LocalizedStrings.getStringText(ws.afterSunriseOngoing()),
                eta = dhuhr
            )
        }
        itemsDaily.removeAt(0)
    }
    // Dhuhr, asr, maghrib and isha each fall to the else branch whenever they are not picked. That
    // includes the case where an earlier main item was already chosen, so prayers later than the
    // main item are also added as Reminders.
    if (dhuhr > timeSoon && mainItem == null) {
        if (dhuhr > currentTime) {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.dhuhrTitle()),
                time = dhuhr,
                format = LocalizedStrings.getStringText(ws.dhuhrUpcoming()),
                eta = sunrise
            )
        } else {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.dhuhrTitle()),
                time = dhuhr,
                format = LocalizedStrings.getStringText(ws.dhuhrOngoing()),
                eta = asr
            )
        }
    } else {
        itemsDaily.add(
            Reminder(
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.dhuhrTitle()),
                time = dhuhr
            )
        )
    }
    if (asr > timeSoon && mainItem == null) {
        if (asr > currentTime) {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.asrTitle()),
                time = asr,
                format = LocalizedStrings.getStringText(ws.asrUpcoming()),
                eta = dhuhr
            )
        } else {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.asrTitle()),
                time = asr,
                format = LocalizedStrings.getStringText(ws.asrOngoing()),
                eta = maghrib
            )
        }
    } else {
        itemsDaily.add(
            Reminder(
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.asrTitle()),
                time = asr
            )
        )
    }
    if (maghrib > timeSoon && mainItem == null) {
        if (maghrib > currentTime) {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.maghribTitle()),
                time = maghrib,
                format = LocalizedStrings.getStringText(ws.maghribUpcoming()),
                eta = asr
            )
        } else {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.maghribTitle()),
                time = maghrib,
                format = LocalizedStrings.getStringText(ws.maghribOngoing()),
                eta = isha
            )
        }
    } else {
        itemsDaily.add(
            Reminder(
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.maghribTitle()),
                time = maghrib
            )
        )
    }
    if (isha > timeSoon && mainItem == null) {
        if (isha > currentTime) {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.ishaTitle()),
                time = isha,
                format = LocalizedStrings.getStringText(ws.ishaUpcoming()),
                eta = maghrib
            )
        } else {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.ishaTitle()),
                time = isha,
                format = LocalizedStrings.getStringText(ws.ishaOngoing()),
                eta = nextFajr
            )
        }
    } else {
        itemsDaily.add(
            Reminder(
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.ishaTitle()),
                time = isha
            )
        )
    }
    // This is reached with mainItem still null only after every prayer of today missed its window.
    // The list then holds fajr, dhuhr, asr, maghrib and isha Reminders, and removeAt(0) drops
    // today's fajr in favour of the next one. If nextFajr is also past its window, all five
    // Reminders are returned with no main item.
    if (nextFajr > timeSoon && mainItem == null) {
        if (nextFajr > currentTime) {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.fajrTitle()),
                time = nextFajr,
                format = LocalizedStrings.getStringText(ws.fajrUpcoming()),
                eta = isha
            )
        } else {
            mainItem = Interval(
                name = LocalizedStrings.getStringText(ws.fajrTitle()),
                time = nextFajr,
                format = LocalizedStrings.getStringText(ws.fajrOngoing()),
                eta = nextFajr
            )
        }
        itemsDaily.removeAt(0)
    }
    // Appending the main item last puts all Reminders first, in the order they were added,
    // followed by at most one Interval.
    return if (mainItem != null) {
        itemsDaily + mainItem
    } else {
        itemsDaily
    }
}

/**
 * Scales by densityDpi relative to the 160 dpi baseline. For example, at 480 dpi the scale is 3,
 * so 10 dp becomes 30 px. No rounding is applied.
 */
fun Context.dpToPx(dp: Float): Float {
    val scale = resources.displayMetrics.densityDpi / 160f
    return (dp * scale)
}

/**
 * A BitmapDrawable's bitmap is returned as is rather than redrawn. Any other drawable is rendered
 * at its intrinsic size, and Bitmap.createBitmap throws when that size is zero or negative.
 */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable) {
        return drawable.bitmap
    }
    val bitmap =
        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Overwrites the drawable's bounds to fill the new bitmap, so the drawable keeps these bounds
    // after the call.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * The view must already be laid out, since a zero width or height makes Bitmap.createBitmap throw.
 */
fun viewToBitmap(view: View, bg: Int? = null): Bitmap {
    val b = Bitmap.createBitmap(
        view.width,
        view.height, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(b)
    // The background is painted before the view so the view draws on top of it. Without bg,
    // transparent areas of the view stay transparent.
    if (bg != null) {
        canvas.drawColor(bg)
    }
    view.draw(canvas)
    return b
}
