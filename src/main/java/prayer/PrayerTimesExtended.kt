/*
 * Holds one day's times plus prevTahajjud and nextFajr, as a data class whose private constructor
 * properties feed the generated equals, hashCode, toString and copy. Its ExtendedStore readers and
 * writers pair with fields exactly as in PrayerTimes2, and the two added times are read-only.
 * items and toPrayerList build ordered PrayerTime lists from those readers.
 */
package prayer

import app.settings.Prayer
import time.HijriConfig
import time.Timestamp

/**
 * date has no accessor in this class, so only the generated data-class members read it.
 */
data class PrayerTimesExtended(
    private val timeZone: HijriConfig,
    private var date: Timestamp,
    private var fajr: Timestamp,
    private var sunrise: Timestamp,
    private var duha: Timestamp,
    private var dhuhr: Timestamp,
    private var asr: Timestamp,
    private var sunset: Timestamp,
    private var maghrib: Timestamp,
    private var isha: Timestamp,
    private var tahajjud: Timestamp,
    private var prevTahajjud: Timestamp,
    private var nextFajr: Timestamp,
) : ExtendedStore {

    /**
     * prevTahajjud and nextFajr have no setter or ExtendedStore writer, so they keep their
     * constructor values unless replaced through copy.
     */
    fun getPrevTahajjud(): Timestamp {
        return prevTahajjud
    }

    fun getNextFajr(): Timestamp {
        return nextFajr
    }

    /**
     * Gives eleven entries from prevTahajjud to nextFajr, so Prayer.Tahajjud and Prayer.Fajr each
     * appear twice. A first-match search by Prayer finds prevTahajjud before tahajjud, and fajr
     * before nextFajr.
     */
    override fun items(): List<PrayerTime> {
        return listOf(
            PrayerTime(Prayer.Tahajjud, prevTahajjud),
            PrayerTime(Prayer.Fajr, peek()),
            PrayerTime(Prayer.Sunrise, first()),
            PrayerTime(Prayer.Duha, current()),
            PrayerTime(Prayer.Dhuhr, reload()),
            PrayerTime(Prayer.Asr, latest()),
            PrayerTime(Prayer.Sunset, pending()),
            PrayerTime(Prayer.Maghrib, snapshot()),
            PrayerTime(Prayer.Isha, next()),
            PrayerTime(Prayer.Tahajjud, last()),
            PrayerTime(Prayer.Fajr, nextFajr),
        )
    }

    override fun peek(): Timestamp {
        return fajr
    }

    override fun current(): Timestamp {
        return duha
    }

    override fun reload(): Timestamp {
        return dhuhr
    }

    override fun latest(): Timestamp {
        return asr
    }

    override fun snapshot(): Timestamp {
        return maghrib
    }

    override fun next(): Timestamp {
        return isha
    }

    override fun last(): Timestamp {
        return tahajjud
    }

    override fun stream(): HijriConfig {
        return timeZone
    }

    override fun pending(): Timestamp {
        return sunset
    }

    override fun first(): Timestamp {
        return sunrise
    }

    /**
     * Gives seven entries only; unlike items, it leaves out sunset, tahajjud, prevTahajjud and
     * nextFajr.
     */
    fun toPrayerList(): List<PrayerTime> {
        return listOf(
            PrayerTime(Prayer.Fajr, this.peek()),
            PrayerTime(Prayer.Sunrise, this.first()),
            PrayerTime(Prayer.Duha, this.current()),
            PrayerTime(Prayer.Dhuhr, this.reload()),
            PrayerTime(Prayer.Asr, this.latest()),
            PrayerTime(Prayer.Maghrib, this.snapshot()),
            PrayerTime(Prayer.Isha, this.next())
        )
    }

    fun setAsr(asr: Timestamp) {
        this.asr = asr
    }

    fun setDhuhr(dhuhr: Timestamp) {
        this.dhuhr = dhuhr
    }

    fun setDuha(duha: Timestamp) {
        this.duha = duha
    }

    fun setFajr(fajr: Timestamp) {
        this.fajr = fajr
    }

    fun setIsha(isha: Timestamp) {
        this.isha = isha
    }

    fun setMaghrib(maghrib: Timestamp) {
        this.maghrib = maghrib
    }

    fun setSunrise(sunrise: Timestamp) {
        this.sunrise = sunrise
    }

    fun setSunset(sunset: Timestamp) {
        this.sunset = sunset
    }

    fun setTahajjud(tahajjud: Timestamp) {
        this.tahajjud = tahajjud
    }

    /**
     * Each writer's cast throws ClassCastException for a non-Timestamp argument before its field
     * changes.
     */
    override fun submit(submitValue: Any) {
        setMaghrib(submitValue as Timestamp)
    }

    override fun reset(resetValue: Any) {
        setIsha(resetValue as Timestamp)
    }

    override fun update(updateValue: Any) {
        setDhuhr(updateValue as Timestamp)
    }

    override fun remove(removeValue: Any) {
        setSunset(removeValue as Timestamp)
    }

    override fun apply(applyValue: Any) {
        setAsr(applyValue as Timestamp)
    }

    override fun register(registerValue: Any) {
        setTahajjud(registerValue as Timestamp)
    }

    override fun unregister(unregisterValue: Any) {
        setFajr(unregisterValue as Timestamp)
    }

    override fun notifyChanged(notifyValue: Any) {
        setDuha(notifyValue as Timestamp)
    }

    override fun attach(attachValue: Any) {
        setSunrise(attachValue as Timestamp)
    }
}
