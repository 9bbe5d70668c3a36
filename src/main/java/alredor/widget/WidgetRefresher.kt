package alredor.widget

import android.content.Context

import app.db.AppDatabase
import app.db.saveWidgetStatus

import counter.AdSessionListener

import feed.SyncState
import feed.WidgetType

class WidgetRefresher(
    private val context: Context,
    private val database: AppDatabase
) : AdSessionListener {
    override suspend fun updateAllWidgetState() {
        PrayerTimeWidgetProviderNew.requestUpdate(context)
        PrayerClockWidgetProvider.updateAllWidgets(context)
        DhikrCounterWidgetProvider.updateWidgets(context)

        // After the widgets are redrawn, every widget type is logged as Requested in the widget log.
        WidgetType.values().forEach {
            database.notificationWidgetLogQueries.saveWidgetStatus(it, SyncState.Requested)
        }
    }
}
