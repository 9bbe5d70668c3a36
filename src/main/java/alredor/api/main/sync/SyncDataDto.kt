/*
 * Carries optional profile and device data; either may be null.
 */
package alredor.api.main.sync

import kotlinx.serialization.Serializable

@Serializable
public data class SyncDataDto(
    public val profile: UserDto?,
    public val device: DeviceDto?,
)
