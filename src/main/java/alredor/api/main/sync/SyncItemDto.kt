package alredor.api.main.sync

import jo.i_2
import kotlinx.serialization.Serializable
import lo.e_2

/**
 * lastSyncTime is always required and goes through e_2; only data may be null.
 */
@Serializable
public data class SyncItemDto<T>(
    @Serializable(with = e_2::class)
    public val lastSyncTime: i_2,
    public val `data`: T?,
)
