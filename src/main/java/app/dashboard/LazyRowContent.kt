/*
 * Fills a lazy row with one LazyItemContent card per extra permission. Compose gets a key from
 * each permissionId and a null content type for every item.
 */
package app.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import app.event.ExtraPermissionReminder
import app.event.HomeView

internal class LazyRowContent(
    private val state: ExtraPermissionReminder,
    private val homeView: HomeView,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        buildLazyRow(lazyRow)
    }

    fun buildLazyRow(lazyRow: LazyListScope) {
        val items = state.permissions
        val id = ItemIdMapper.Instance
        val action = homeView
        val type = NullKeyMapper.Instance
        val content = LazyItemContent(items, action)
        // The key mapper, the type mapper and the content all read the same items list, and count
        // equals its size, so every index Compose passes is in range. Compose requires keys to be
        // unique within the list, so permissionId values must not repeat.
        lazyRow.items(
            count = items.size,
            key = ItemKeyMapper(id, items),
            contentType = ItemTypeMapper(type, items),
            itemContent = { index -> content.renderLazyItem(this, index) }
        )
    }
}
