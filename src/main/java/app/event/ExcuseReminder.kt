/*
 * Wraps an ExcuseChecker as a feed entry whose id is always "excuse_reminder".
 */
package app.event

import app.db.ExcuseChecker

data class ExcuseReminder(
    val excuse:ExcuseChecker,

    ): FeedListItem {
    private val reminderId = "excuse_reminder"
    override val id: String
        get() = reminderId
}
