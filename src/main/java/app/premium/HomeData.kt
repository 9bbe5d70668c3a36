package app.premium

import prayer.PrayerTimesExtended

sealed interface HomeData {
    data object Idle : HomeData
    /**
     * greetingPhotos may be empty; each entry holds one photo's raw bytes.
     */
    data class Data(
        val prayerTimes: PrayerTimesExtended,
        val dhikrCount: Int,
        val selectedDhikr: Int,
        val greetingPhotos: List<ByteArray>,
        val prayerClockWidgetIsActive: Boolean,
        val prayerListWidgetIsActive: Boolean,
        val dhikrWidgetIsActive: Boolean
    ) : HomeData
}
