/*
 * Defines the home content held in the premium state: Idle as the store's default, or Loaded with
 * prayer times, dhikr, photos and widget flags.
 */
package app.premium

import alredor.core.ObjectId
import prayer.PrayerTimesExtended

sealed interface HomeData {
    data object Idle : HomeData
    /**
     * greetingPhotos may be empty; each entry is one photo's id.
     */
    data class Loaded(
        val prayerTimes: PrayerTimesExtended,
        val dhikrCount: Int,
        val selectedDhikr: Int,
        val greetingPhotos: List<ObjectId>,
        val prayerClockWidgetIsActive: Boolean,
        val prayerListWidgetIsActive: Boolean,
        val dhikrWidgetIsActive: Boolean
    ) : HomeData
}
