/*
 * Holds one lesson part row as an immutable value. Its equality, hash and text form cover all five
 * string fields, and size and duration are kept as text, not numbers.
 */
package app.db

class VideoLessonPart(
  val id: String,
  val lessonId: String,
  val title: String,
  val size: String,
  val duration: String,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VideoLessonPart) return false
    if (id != other.id) return false
    if (lessonId != other.lessonId) return false
    if (title != other.title) return false
    if (size != other.size) return false
    if (duration != other.duration) return false
    return true
  }

  override fun hashCode(): Int {
    // Fields are folded in declaration order with multiplier 31, so parts equal on all five fields
    // always hash alike.
    var result = id.hashCode()
    result = 31 * result + lessonId.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + size.hashCode()
    result = 31 * result + duration.hashCode()
    return result
  }

  override fun toString(): String =
    "VideoLessonPart(id=$id, lessonId=$lessonId, title=$title, size=$size, duration=$duration)"
}
