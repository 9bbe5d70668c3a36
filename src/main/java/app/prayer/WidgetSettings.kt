package app.prayer

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The widget data source: load hands back the store the widgets read, refresh rewrites it.
 */
interface WidgetSettings {
    suspend fun load(context: Context, key: String): DataStore<Preferences>

    suspend fun refresh(context: Context)
}
