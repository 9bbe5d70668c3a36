package app.ui

import app.platform.R

/**
 * Drawable ids of the icons on notification action buttons.
 */
object NotificationIcon {
    val ACTION_OPEN = R.drawable.ic_notification
    val ACTION_FINISH = R.drawable.ic_notification
    val ACTION_PROLONG = R.drawable.ic_notification
    val ACTION_CHECK = R.drawable.ic_notification
    val ACTION_SHARE = R.drawable.ic_share_light
}
