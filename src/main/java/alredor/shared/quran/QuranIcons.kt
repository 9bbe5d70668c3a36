package alredor.shared.quran

import app.platform.R

/**
 * Drawable ids of the Quran player notification: its small icon and its action buttons.
 */
object QuranIcons {
    val notification = R.drawable.ic_notification
    val previous = R.drawable.exo_notification_previous
    val play = R.drawable.exo_notification_play
    val pause = R.drawable.exo_notification_pause
    val stop = R.drawable.exo_notification_stop
    val close = R.drawable.ic_clear_black_24
    val next = R.drawable.exo_notification_next
}
