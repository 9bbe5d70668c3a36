/*
 * Reads the stored permission rows once and pairs each configured item of MediaService with its
 * row by id, building the displayed entries from both.
 */
package app.permission.extra

import app.db.AppDatabase
import app.shared.MediaService

/**
 * Builds the extra permissions of the platform's features, merged with their stored state.
 * Permissions already fulfilled are left out unless [showAll] is set.
 */
fun buildExtraPermissions(
    database: AppDatabase,
    platformFeatures: MediaService,
    showAll: Boolean = false
): List<DeviceExtraPermission> {
    // All rows are loaded up front and then searched linearly for each item, so the output follows
    // the order of platformFeatures.items.
    val dbPermissions = database.extraDevicePermissionQueries.selectAllPermissions().executeAsList()

    return platformFeatures.items.mapNotNull { remoteConfigItem ->
        val dbItem = dbPermissions.firstOrNull {
            // An item's subtitle serves as its permission id, and if several rows share that id,
            // the first row wins.
            it.permissionId == remoteConfigItem.subtitle
        }
        when {
            dbItem != null -> {
                if (!showAll && dbItem.fulfilled) null
                else DeviceExtraPermission(
                    title = remoteConfigItem.title,
                    description = remoteConfigItem.description,
                    permissionId = dbItem.permissionId,
                    opened = dbItem.opened
                )
            }
            else -> DeviceExtraPermission(
                title = remoteConfigItem.title,
                description = remoteConfigItem.description,
                permissionId = remoteConfigItem.subtitle,
                opened = false
            )
        }
    }
}
