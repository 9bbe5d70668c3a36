/*
 * Maps a feed text span to its stored form by copying offset, length, type and url.
 */
package app.mapping

import alredor.api.main.feed.TextContentEntity
import alredor.database.model.TextEntityData

val textEntityMapper: (TextContentEntity) -> TextEntityData = {
    TextEntityData(it.offset, it.length, it.type, it.url)
}
