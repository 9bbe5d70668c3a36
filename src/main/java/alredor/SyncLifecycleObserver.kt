/*
 * Observes a lifecycle owner and asks WorkScheduler for a forced fast sync each time the owner
 * resumes, after a 5000 ms delay.
 */
package alredor

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import alredor.jobs.WorkScheduler

internal class SyncLifecycleObserver(
    private val context: Context,
) : DefaultLifecycleObserver {
    private var active = false

    override fun onStart(owner: LifecycleOwner) {
        active = true
    }

    override fun onPause(owner: LifecycleOwner) {
        active = false
    }

    /**
     * Runs on every resume, including each return to the foreground, so a sync is requested
     * repeatedly rather than once.
     */
    override fun onResume(owner: LifecycleOwner) {
        WorkScheduler.schedule(
            context = context,
            forceFastSync = true,
            initialDelayMs = 5000L
        )
        super.onResume(owner)
    }
}
