/*
 * Adds one lazy-list row per entry of reminder.statuses, and a single shared ItemContentRenderer
 * draws every row.
 */
package app.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import app.event.HomeView
import app.event.PrayerReminder

class PlaylistRowBuilder(private val reminder: PrayerReminder, private val view: HomeView) :
    Function1<LazyListScope, Unit> {
    fun buildList(scope: LazyListScope) {
        val list = reminder.statuses
        val keyMapper = NullItemKeyMapper
        val renderer = ItemContentRenderer(list, view)
        // With key = null, rows are identified by position. contentType comes from ItemKeyMapper,
        // built with NullItemKeyMapper and the same list.
        scope.items(
            count = list.size,
            key = null,
            contentType = ItemKeyMapper(keyMapper, list)
        ) { index ->
            renderer.renderItem(this, index)
        }
    }

    override fun invoke(p1: LazyListScope) {
        buildList(p1)
    }
}
