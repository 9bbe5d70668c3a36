/*
 * Adapts a permission's title, description and id to MediaInfo, returning the permission id as the
 * subtitle.
 */
package app.platform

import app.shared.MediaInfo

class PermissionInfo(private val title: String, private val description: String, private val permissionId: String): MediaInfo {
    override fun getSubtitle(): String {
        return permissionId
    }

    override fun getDescription(): String {
        return description
    }

    override fun getTitle(): String {
        return title
    }
}
