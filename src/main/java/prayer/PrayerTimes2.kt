/*
 * Holds one day's prayer and solar times as mutable Timestamp fields, plus a date and a
 * HijriConfig that are set only by the constructor. The ExtendedStore overrides expose each field
 * under a generic name. Each field has a no-argument reader and a one-argument writer. The writer
 * casts its Any argument to Timestamp and passes it to the matching typed setter. equals and
 * hashCode read all eleven fields, while items and fillFrom hand the whole set to toList and
 * applyTimes.
 */
package prayer

import time.AnalyticsProviders
import time.HijriConfig
import time.Timestamp

/**
 * Readers and writers pair up by field: peek and unregister use fajr, first and attach use
 * sunrise, current and notifyChanged use duha, reload and update use dhuhr, latest and apply use
 * asr, pending and remove use sunset, snapshot and submit use maghrib, next and reset use isha,
 * and last and register use tahajjud.
 */
class PrayerTimes2 : ExtendedStore {
    private val timeZone: HijriConfig

    /**
     * date has no setter and no ExtendedStore reader, so this is its only accessor; toExtended
     * uses it to carry the date across.
     */
    fun getDate(): Timestamp {
        return date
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

    /**
     * The cast throws ClassCastException when submitValue is not a Timestamp, so maghrib stays
     * unchanged; every other writer below behaves the same way for its own field.
     */
    override fun submit(submitValue: Any) {
        setMaghrib(submitValue as Timestamp)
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

    /**
     * Kotlin evaluates default arguments left to right, so the prayer defaults can refer to date.
     * PrayerTimes2(date = d) sets all nine prayer fields to d, and PrayerTimes2() gives them all
     * the single AnalyticsProviders.AnalyticsCategories.now() result.
     */
    constructor(
        timeZone: HijriConfig = HijriConfig.currentSystemDefault(),
        date: Timestamp = AnalyticsProviders.AnalyticsCategories.now(),
        fajr: Timestamp = date,
        sunrise: Timestamp = date,
        duha: Timestamp = date,
        dhuhr: Timestamp = date,
        asr: Timestamp = date,
        sunset: Timestamp = date,
        maghrib: Timestamp = date,
        isha: Timestamp = date,
        tahajjud: Timestamp = date,
    ) {
        this.timeZone = timeZone
        this.date = date
        this.fajr = fajr
        this.sunrise = sunrise
        this.duha = duha
        this.dhuhr = dhuhr
        this.asr = asr
        this.sunset = sunset
        this.maghrib = maghrib
        this.isha = isha
        this.tahajjud = tahajjud
    }

    override fun next(): Timestamp {
        return isha
    }

    override fun reset(resetValue: Any) {
        setIsha(resetValue as Timestamp)
    }

    override fun last(): Timestamp {
        return tahajjud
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

    override fun stream(): HijriConfig {
        return timeZone
    }

    override fun attach(attachValue: Any) {
        setSunrise(attachValue as Timestamp)
    }

    override fun pending(): Timestamp {
        return sunset
    }

    override fun first(): Timestamp {
        return sunrise
    }

    override fun items(): List<PrayerTime> {
        return toList()
    }

    fun fillFrom(prayerTimes: List<PrayerTime>) {
        applyTimes(prayerTimes)
    }

    /**
     * The is check rejects null and every other type, including PrayerTimesExtended. Two objects
     * that differ only in date or in HijriConfig are unequal.
     */
    override fun equals(otherObject: Any?): Boolean {
        if (this === otherObject) return true
        if (otherObject !is PrayerTimes2) return false

        if (timeZone != otherObject.timeZone) return false
        if (date != otherObject.date) return false
        if (fajr != otherObject.fajr) return false
        if (sunrise != otherObject.sunrise) return false
        if (duha != otherObject.duha) return false
        if (dhuhr != otherObject.dhuhr) return false
        if (asr != otherObject.asr) return false
        if (sunset != otherObject.sunset) return false
        if (maghrib != otherObject.maghrib) return false
        if (isha != otherObject.isha) return false
        if (tahajjud != otherObject.tahajjud) return false

        return true
    }

    /**
     * Uses the same eleven fields as equals with the multiply-by-31 scheme, so equal objects get
     * equal hashes. Every setter and writer changes a hashed field, so an instance must not be
     * mutated while it is a key in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = timeZone.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + fajr.hashCode()
        result = 31 * result + sunrise.hashCode()
        result = 31 * result + duha.hashCode()
        result = 31 * result + dhuhr.hashCode()
        result = 31 * result + asr.hashCode()
        result = 31 * result + sunset.hashCode()
        result = 31 * result + maghrib.hashCode()
        result = 31 * result + isha.hashCode()
        result = 31 * result + tahajjud.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrayerTimes(" +
                "timeZone=$timeZone, " +
                "date=$date, " +
                "fajr=$fajr, " +
                "sunrise=$sunrise, " +
                "duha=$duha, " +
                "dhuhr=$dhuhr, " +
                "asr=$asr, " +
                "sunset=$sunset, " +
                "maghrib=$maghrib, " +
                "isha=$isha, " +
                "tahajjud=$tahajjud" +
                ")"
    }

    private var date: Timestamp

    private var fajr: Timestamp

    private var sunrise: Timestamp

    private var duha: Timestamp

    private var dhuhr: Timestamp

    private var asr: Timestamp

    private var sunset: Timestamp

    private var maghrib: Timestamp

    private var isha: Timestamp

    private var tahajjud: Timestamp

}
