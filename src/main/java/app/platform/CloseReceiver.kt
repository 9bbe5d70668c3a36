/*
 * Finishes the activity it was built with when a broadcast with the custom close action arrives;
 * any other or missing action is ignored.
 */
package app.platform

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CloseReceiver(private val activity: Activity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action) {
            "alredor.activity.CLOSE_ME" -> activity.finish()
        }
    }

    companion object
}
