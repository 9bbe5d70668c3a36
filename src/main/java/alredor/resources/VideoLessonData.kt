/*
 * Serializable description of a video lesson: id, name, languages, version, sort order and parts.
 */
package alredor.resources

import kotlinx.serialization.Serializable

@Serializable
internal data class VideoLessonData(
    val id: String,
    val name: String,
    val languages: List<String>,
    val version: Int,
    val sortOrder: Float,
    val lessons: List<VideoLessionPartData>
)
