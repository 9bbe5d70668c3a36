package alredor.scheduler

import app.db.PrayerSound
import prayer.PrayerTime

/** Details of the prayer that should be shared next. */
internal class PrayerShare(val prayerTime: PrayerTime, private val sound: PrayerSound?, val shareText: String)
