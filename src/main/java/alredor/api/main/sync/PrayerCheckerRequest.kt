/*
 * Serializes a date and prayer count under the wire names "key" and "value".
 */
package alredor.api.main.sync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class PrayerCheckerRequest(
    @SerialName("key")
    public val date: String,
    @SerialName("value")
    public val prayers: Int,
)
