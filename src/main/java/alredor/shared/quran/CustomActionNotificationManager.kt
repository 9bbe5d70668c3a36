/*
 * Extends media3's PlayerNotificationManager so the built notification shows only the custom
 * actions that the receiver names for the current player, under a media style with a dismiss
 * intent. Each instance takes a sequential id at construction. The id is used to create the
 * dismiss PendingIntent and to ask the receiver for its action map. createNotification then
 * replaces the base actions with entries from that map. CustomActionBuilder produces this subclass
 * in place of the base class.
 */
package alredor.shared.quran

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.media3.common.Player
import androidx.media3.common.util.NotificationUtil
import androidx.media3.ui.PlayerNotificationManager
import app.quran.media.createServiceIntent

class CustomActionNotificationManager
/**
 * Every argument is forwarded by position to the base constructor. customActionReceiver is also
 * kept as a property for createNotification.
 */
internal constructor(
        context: Context,
        channelId: String,
        notificationId: Int,
        mediaDescriptionAdapter: PlayerNotificationManager.MediaDescriptionAdapter,
        notificationListener: PlayerNotificationManager.NotificationListener?,
        private val customActionReceiver: PlayerNotificationManager.CustomActionReceiver?,
        startActionIcon: Int,
        endActionIcon: Int,
        customActionIcon: Int,
        stopIcon: Int,
        startAction: Int,
        endAction: Int,
        streamingFastForwardIcon: Int,
        streamingRewindIcon: Int,
        groupKey: String?
) :
        PlayerNotificationManager(
                context,
                channelId,
                notificationId,
                mediaDescriptionAdapter,
                notificationListener,
                customActionReceiver,
                startActionIcon,
                endActionIcon,
                customActionIcon,
                stopIcon,
                startAction,
                endAction,
                streamingFastForwardIcon,
                streamingRewindIcon,
                groupKey
        ) {

    // Taken from nextId in init and passed to both createServiceIntent and createCustomActions.
    private val instanceId: Int
    // Maps an action name to its action. It is filled once in init and stays empty when there is
    // no receiver.
    private var actionMap: Map<String, NotificationCompat.Action> = emptyMap()
    private val dismissIntent: PendingIntent

    class CustomActionBuilder(context: Context, notificationId: Int, channelId: String) :
            PlayerNotificationManager.Builder(context, notificationId, channelId) {
        /**
         * Creates the notification channel only when a channel name resource was set, then
         * constructs this subclass from the builder's fields.
         */
        override fun build(): PlayerNotificationManager {
            if (channelNameResourceId != 0) {
                NotificationUtil.createNotificationChannel(
                        context, channelId, channelNameResourceId, channelDescriptionResourceId, channelImportance
                )
            }
            return CustomActionNotificationManager(
                    context,
                    channelId,
                    notificationId,
                    mediaDescriptionAdapter,
                    notificationListener,
                    customActionReceiver,
                    smallIconResourceId,
                    playActionIconResourceId,
                    pauseActionIconResourceId,
                    stopActionIconResourceId,
                    rewindActionIconResourceId,
                    fastForwardActionIconResourceId,
                    previousActionIconResourceId,
                    nextActionIconResourceId,
                    groupKey,
            )
        }
    }

    override fun createNotification(player: Player, builder: NotificationCompat.Builder?, ongoing: Boolean, largeIcon: Bitmap?): NotificationCompat.Builder? {
        // The base class builds the notification first; the code below then rewrites its actions
        // and style.
        val ret = super.createNotification(player, builder, ongoing, largeIcon)
        // Without a receiver, the base result is returned untouched. getCustomActions runs before
        // the null check on ret.
        val customActions: List<String> = (customActionReceiver ?: return ret).getCustomActions(player)
        ret ?: return ret

        // Removes the base actions so only actions from actionMap remain.
        ret.clearActions()
        val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
        // Compact-view indices are computed from every actionMap key in map order, while only the
        // keys listed in customActions are added below.
        val actions = getActionIndicesForCompactView(actionMap.entries.map { it.key }, player)
        mediaStyle.setShowActionsInCompactView(*actions)
        // The cancel button shows only when the notification is not ongoing. Tapping it sends
        // dismissIntent.
        mediaStyle.setShowCancelButton(!ongoing)
        mediaStyle.setCancelButtonIntent(dismissIntent)

        ret.setStyle(mediaStyle)
        // Actions are added in actionMap order, not customActions order. A name in customActions
        // that is absent from the map adds nothing.
        actionMap.entries.filter { customActions.contains(it.key) }.forEach { ret.addAction(it.value) }

        return ret
    }

    companion object {
        /**
         * Shared by all instances. Each construction takes the current value and then increments
         * it, so the first instance gets 0.
         */
        private var nextId = 0
    }

    init {
        instanceId = nextId
        ++nextId

        // Uses the media3 dismiss action string, made distinct per instance by instanceId.
        dismissIntent =
                createServiceIntent(
                        "androidx.media3.ui.notification.dismiss",
                        context,
                        instanceId
                )

        // This local shadows the property and is copied into it on the next statement.
        val actionMap =
                customActionReceiver?.createCustomActions(context, instanceId)
                        ?: emptyMap()

        this.actionMap = actionMap
    }
}
