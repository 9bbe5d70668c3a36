package alredor.widget

import android.content.Context

import app.db.AppDatabase
import database.SyncRequests

import counter.AdSessionListener

import sync.SyncStatus
import sync.SyncType

class WidgetRefresher(
    private val context: Context,
    private val database: AppDatabase
) : AdSessionListener {
    override suspend fun updateAllWidgetState() {
        PrayerTimeWidgetProviderNew.updateWidgets(context)
        PrayerClockWidgetProvider.updateWidgets(context)
        DhikrCounterWidgetProvider.updateWidgets(context)

        // After the widgets are redrawn, every sync type is marked as Requested so all of them run
        // again.
        SyncType.values().forEach {
            SyncRequests.update(database.syncDao(), it, SyncStatus.Requested)
        }
    }
}
