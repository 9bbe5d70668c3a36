/*
 * Runs as a WorkManager coroutine worker that reads a job name from its input data under JOB_KEY
 * and either refreshes all widget state through the injected listener or redraws every clock
 * widget.
 */
package alredor.scheduler

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.db.AppDatabase
import app.prayer.WidgetSettings
import counter.AdSessionListener
import alredor.widget.PrayerClockWidgetProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetUpdater(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {
    private val jobRunner: AdSessionListener by inject()
    private val clockRepository: WidgetSettings by inject()
    private val settingsRepository: AppDatabase by inject()

    override suspend fun doWork(
    ): Result {
        // A missing key gives null and an unknown name matches no branch, so in both cases nothing
        // runs.
        when (inputData.getString(JOB_KEY)) {
            JOB_UPDATE_ALL_WIDGET_STATE -> jobRunner.updateAllWidgetState()
            JOB_REFRESH_CLOCK_WIDGET ->
                PrayerClockWidgetProvider.updateAllWidgets(applicationContext)
        }
        // Success is returned even when no job matched, so WorkManager never retries this work.
        return Result.success()
    }

    companion object {
        const val JOB_KEY = "JOB_NAME"
        const val JOB_UPDATE_ALL_WIDGET_STATE = "JOB_UPDATE_ALL_WIDGET_STATE"
        const val JOB_REFRESH_CLOCK_WIDGET = "JOB_REFRESH_CLOCK_WIDGET"
    }
}
