/*
 * Holds one extra permission's display texts, its id and whether it was opened.
 */
package app.permission.extra

data class DeviceExtraPermission(
    val title: String,
    val description: String,
    val permissionId: String,
    val opened: Boolean
)
