/*
 * Maps a permission entry to its permissionId, which LazyRowContent uses as the key of each row
 * item; the one Instance holds no state.
 */
package app.dashboard

import app.permission.extra.DeviceExtraPermission

internal class ItemIdMapper : (DeviceExtraPermission) -> Any {
    override fun invoke(item: DeviceExtraPermission): Any {
        return item.permissionId
    }

    companion object {
        val Instance: ItemIdMapper = ItemIdMapper()
    }
}
