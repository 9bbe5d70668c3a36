/*
 * Holds one day's nine prayer times as mutable DateTime fields and exposes them through the Store
 * interface, whose generic method names each map to one prayer. Each getter reads one field and
 * each setter taking Any writes one field. A setter casts its argument to DateTime, so any other
 * type throws ClassCastException. The extensions applyTimes and toList rely on this mapping, so a
 * change here must match PrayerTimesUtil.
 */
package prayer

import time.DateTime
import time.Timestamp

data class LocalPrayerTimes(
    val date: Timestamp,
    private var fajr: DateTime,
    private var sunrise: DateTime,
    private var duha: DateTime,
    private var dhuhr: DateTime,
    private var asr: DateTime,
    private var sunset: DateTime,
    private var maghrib: DateTime,
    private var isha: DateTime,
    private var tahajjud: DateTime
) : Store {
    /**
     * Getters are not named by prayer: peek reads fajr, first sunrise, current duha, reload dhuhr,
     * latest asr, pending sunset, snapshot maghrib, next isha, last tahajjud.
     */
    override fun peek(): DateTime {
        return fajr
    }

    override fun first(): DateTime {
        return sunrise
    }

    override fun current(): DateTime {
        return duha
    }

    override fun next(): DateTime {
        return isha
    }

    override fun last(): DateTime {
        return tahajjud
    }

    override fun reload(): DateTime {
        return dhuhr
    }

    override fun latest(): DateTime {
        return asr
    }

    override fun pending(): DateTime {
        return sunset
    }

    override fun snapshot(): DateTime {
        return maghrib
    }

    fun setAsr(value: DateTime) {
        asr = value
    }

    fun setDhuhr(value: DateTime) {
        dhuhr = value
    }

    fun setDuha(value: DateTime) {
        duha = value
    }

    fun setFajr(value: DateTime) {
        fajr = value
    }

    fun setIsha(value: DateTime) {
        isha = value
    }

    fun setMaghrib(value: DateTime) {
        maghrib = value
    }

    fun setSunrise(value: DateTime) {
        sunrise = value
    }

    fun setSunset(value: DateTime) {
        sunset = value
    }

    fun setTahajjud(value: DateTime) {
        tahajjud = value
    }

    /**
     * Each setter must write the same field its paired getter reads; for example submit and
     * snapshot both use maghrib. This keeps applyTimes followed by items returning the values just
     * stored.
     */
    override fun submit(time: Any) {
        setMaghrib(time as DateTime)
    }

    override fun update(time: Any) {
        setDhuhr(time as DateTime)
    }

    override fun remove(time: Any) {
        setSunset(time as DateTime)
    }

    override fun apply(time: Any) {
        setAsr(time as DateTime)
    }

    override fun reset(time: Any) {
        setIsha(time as DateTime)
    }

    override fun register(time: Any) {
        setTahajjud(time as DateTime)
    }

    override fun unregister(time: Any) {
        setFajr(time as DateTime)
    }

    override fun notifyChanged(time: Any) {
        setDuha(time as DateTime)
    }

    override fun attach(time: Any) {
        setSunrise(time as DateTime)
    }

    /**
     * Resolves to the Store.toList extension, giving nine entries in fixed order from Fajr to
     * Tahajjud.
     */
    override fun items(): List<PrayerTime> = this.toList()

    // Typed as Store so the call goes to the Store extension, not back to this member.
    fun applyTimes(times: List<PrayerTime>) = (this as Store).applyTimes(times)
}
