/*
 * Holds one feed post with its content, media, author, view count and reactions, and exposes its
 * id and timestamps through TimesProvider. The three ObjectId fields use ObjectIdSerializer.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import alredor.core.ObjectId
import time.Timestamp

/**
 * Entities, reactions and the nullable media and reaction fields have defaults, so decoding can
 * omit them; modifiedAt has no default.
 */
@Serializable
data class UserPostDto(
    @Serializable(with = ObjectIdSerializer::class)
    val _id: ObjectId,
    val deleted: Boolean,
    val moderated: Boolean,
    val content: String,
    val entities: List<TextContentEntity> = emptyList(),
    val videoUrl: String? = null,
    @Serializable(with = ObjectIdSerializer::class)
    val photoId: ObjectId? = null,
    @Serializable(with = ObjectIdSerializer::class)
    val authorId: ObjectId,
    val authorInfo: AuthorInfo,
    val viewCount: Long,
    val reactions: List<FeedReactionDto> = emptyList(),
    val reactionByMe: Reaction? = null,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
) : TimesProvider {
    /**
     * The post's _id serves as the TimesProvider label.
     */
    override val label: ObjectId
        get() = _id

    override val firstTime: Timestamp
        get() = createdAt

    /**
     * Null whenever modifiedAt is null.
     */
    override val lastTime: Timestamp?
        get() = modifiedAt
}
