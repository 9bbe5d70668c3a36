package alredor.api.main.sync

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.datetime.serializers.InstantIso8601Serializer

/**
 * lastSyncTime is always required and goes through InstantIso8601Serializer; only data may be null.
 */
@Serializable
public data class SyncItemDto<T>(
    @Serializable(with = InstantIso8601Serializer::class)
    public val lastSyncTime: Instant,
    public val `data`: T?,
)
