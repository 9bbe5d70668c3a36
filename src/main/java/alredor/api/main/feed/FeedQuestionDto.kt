package alredor.api.main.feed

import kotlinx.serialization.Serializable

/**
 * A question with its answer, shown in the feed.
 */
@Serializable
data class FeedQuestionDto(
    val id: Long,
    val subjectInfo: SubjectInfoDto,
    val authorInfo: AuthorInfoDto,
    val title: String,
    val question: String,
    val answer: String,
    val clericName: String,
    val tags: List<TagInfo>,
    val url: String
)
