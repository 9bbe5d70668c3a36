/*
 * Serializable lesson part; id, title, size and duration are all strings.
 */
package alredor.resources

import kotlinx.serialization.Serializable

@Serializable
data class VideoLessionPartData(
    val id: String,
    val title: String,
    val size: String,
    val duration: String
)
