/*
 * Wraps a DeviceExtraPermission list as one feed entry with the fixed id "permission_checker",
 * whatever the list holds.
 */
package app.event

import app.permission.extra.DeviceExtraPermission

data class ExtraPermissionReminder(
    val permissions: List<DeviceExtraPermission>,

    ): FeedListItem {
    private val reminderId = "permission_checker"
    override val id: String
        get() = reminderId
}
