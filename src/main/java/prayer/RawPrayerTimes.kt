package prayer

import time.Timestamp

data class RawPrayerTimes(
    private var date: Timestamp,
    private var fajr: Double,
    private var sunrise: Double,
    private var duha: Double,
    private var dhuhr: Double,
    private var asr: Double,
    private var sunset: Double,
    private var maghrib: Double,
    private var isha: Double,
    private var tahajjud: Double,
) : Store {

    /**
     * date has no setter, so it changes only through copy.
     */
    fun getDate(): Timestamp {
        return date
    }

    override fun peek(): Double {
        return fajr
    }

    override fun current(): Double {
        return duha
    }

    override fun reload(): Double {
        return dhuhr
    }

    override fun latest(): Double {
        return asr
    }

    override fun snapshot(): Double {
        return maghrib
    }

    override fun next(): Double {
        return isha
    }

    override fun last(): Double {
        return tahajjud
    }

    override fun pending(): Double {
        return sunset
    }

    override fun first(): Double {
        return sunrise
    }

    override fun items(): List<PrayerTime> {
        return toList()
    }

    fun setAsr(asr: Double) {
        this.asr = asr
    }

    fun setDhuhr(dhuhr: Double) {
        this.dhuhr = dhuhr
    }

    fun setDuha(duha: Double) {
        this.duha = duha
    }

    fun setFajr(fajr: Double) {
        this.fajr = fajr
    }

    fun setIsha(isha: Double) {
        this.isha = isha
    }

    fun setMaghrib(maghrib: Double) {
        this.maghrib = maghrib
    }

    fun setSunrise(sunrise: Double) {
        this.sunrise = sunrise
    }

    fun setSunset(sunset: Double) {
        this.sunset = sunset
    }

    fun setTahajjud(tahajjud: Double) {
        this.tahajjud = tahajjud
    }

    /**
     * An Int 5 is stored as 5.0 and a Float 1.5f as 1.5, while a Long above 2^53 can lose low
     * digits. A non-Number argument throws ClassCastException before maghrib changes, and the
     * other writers follow the same rule.
     */
    override fun submit(submitValue: Any) {
        setMaghrib((submitValue as Number).toDouble())
    }

    override fun reset(resetValue: Any) {
        setIsha((resetValue as Number).toDouble())
    }

    override fun update(updateValue: Any) {
        setDhuhr((updateValue as Number).toDouble())
    }

    override fun remove(removeValue: Any) {
        setSunset((removeValue as Number).toDouble())
    }

    override fun apply(applyValue: Any) {
        setAsr((applyValue as Number).toDouble())
    }

    override fun register(registerValue: Any) {
        setTahajjud((registerValue as Number).toDouble())
    }

    override fun unregister(unregisterValue: Any) {
        setFajr((unregisterValue as Number).toDouble())
    }

    override fun notifyChanged(notifyValue: Any) {
        setDuha((notifyValue as Number).toDouble())
    }

    override fun attach(attachValue: Any) {
        setSunrise((attachValue as Number).toDouble())
    }
}
