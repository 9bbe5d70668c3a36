/*
 * Sets up WorkManager through App Startup with a default configuration and returns the resulting
 * singleton.
 */
package alredor

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager

class WorkManagerInitializer : Initializer<WorkManager> {
    override fun create(context: Context): WorkManager {
        val config = Configuration.Builder()
            .build()
        // WorkManager.initialize throws if WorkManager is already initialized, so it must run only
        // once.
        WorkManager.initialize(context, config)
        return WorkManager.getInstance(context)
    }

    /**
     * Declaring no dependencies lets this initializer run without waiting on others.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
