/*
 * Builds a PendingIntent that starts a service in this package for an action.
 */
package app.quran.media

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.broadcast.pendingIntentFlags

fun createServiceIntent(action: String, context: Context, instanceId: Int): PendingIntent {
    val intent = Intent(action).setPackage(context.packageName)
    intent.putExtra("INSTANCE_ID", instanceId)
    // The instanceId request code keeps a separate PendingIntent per instance.
    return PendingIntent.getService(
        context,
        instanceId,
        intent,
        pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
    )
}
