package alredor.shared.quran

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.media3.common.Player
import app.quran.media.ServiceIntents
import o4.f0_2
import q6.k_2

class CustomActionNotificationManager
internal constructor(
        context: Context,
        channelId: String,
        notificationId: Int,
        mediaDescriptionAdapter: k_2.e_2,
        notificationListener: k_2.g_2?,
        private val customActionReceiver: k_2.d_2?,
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
        k_2(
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

    private val instanceId: Int
    private var actionMap: Map<String, NotificationCompat.Action> = emptyMap()
    private val dismissIntent: PendingIntent

    class CustomActionBuilder(context: Context, notificationId: Int, channelId: String) :
            k_2.c_2(context, notificationId, channelId) {
        override fun a(): k_2 {
            if (g != 0) {
                f0_2.a(a, c, g, h, i)
            }
            return CustomActionNotificationManager(
                    a,
                    c,
                    b,
                    f,
                    d,
                    e,
                    j,
                    l,
                    m,
                    n,
                    k,
                    o,
                    p,
                    q,
                    r,
            )
        }
    }

    override fun j(player: Player, builder: NotificationCompat.Builder?, ongoing: Boolean, largeIcon: Bitmap?): NotificationCompat.Builder? {
        val ret = super.j(player, builder, ongoing, largeIcon)
        // With no custom action receiver, the base builder is returned unchanged. Custom actions
        // are fetched before the null check on ret.
        val customActions: List<String> = (customActionReceiver ?: return ret).c(player)
        // A null builder from super is passed back as is.
        ret ?: return ret

        ret.d()
        val mediaStyle = androidx.media.app.b_2()
        // The style's actions come from every key in actionMap, not just the ones the receiver
        // lists.
        val actions = l(actionMap.entries.map { it.key }, player)
        mediaStyle.s(*actions)
        mediaStyle.t(!ongoing)
        mediaStyle.q(dismissIntent)

        ret.setStyle(mediaStyle)
        // Only actions whose key the receiver returns for this player are added to the
        // notification.
        actionMap.entries.filter { customActions.contains(it.key) }.forEach { ret.b(it.value) }

        return ret
    }

    companion object {
        /**
         * This is shared across all instances, so each manager gets its own id.
         */
        private var nextId = 0
    }

    init {
        // The id keys both the dismiss intent and the receiver's action map, keeping them separate
        // for each manager.
        instanceId = nextId
        ++nextId

        dismissIntent =
                ServiceIntents.createServiceIntent(
                        "androidx.media3.ui.notification.dismiss",
                        context,
                        instanceId
                )

        val actionMap =
                customActionReceiver?.a(context, instanceId)
                        ?: emptyMap()

        // Stays empty when no receiver was given.
        this.actionMap = actionMap
    }
}
