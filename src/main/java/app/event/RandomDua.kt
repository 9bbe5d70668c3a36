/*
 * Feed entry for a DuaItem, identified by "random_dua_" plus key; each construction that omits key
 * computes a fresh default.
 */
package app.event

import app.db.DuaItem
import app.settings.randomAlphanumeric

data class RandomDua(
    val duaItem: DuaItem,
    val key: String = randomAlphanumeric(6),
    ) : FeedListItem {
    private val reminderId = "random_dua_$key"
    override val id: String
        get() = reminderId
}
