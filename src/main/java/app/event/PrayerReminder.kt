/*
 * Feed entry for a list of PrayerChecker values, identified by the fixed id "prayer_checker".
 */
package app.event

import app.db.PrayerChecker

data class PrayerReminder(
    val statuses: List<PrayerChecker>,

    ): FeedListItem {
    private val reminderId = "prayer_checker"
    override val id: String
        get() = reminderId
}
