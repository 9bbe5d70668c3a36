/*
 * Holds one poll option as serializable data: an id, a description, a vote count and a votedByMe
 * flag; equality and hashing cover all four fields, so the same option with a changed count is
 * unequal.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.settings.ObjectIdSerializer

/**
 * Input that lacks voteCount or votedByMe decodes to 0 and false through the constructor defaults.
 */
@Serializable
public class PollOptionsDto(
  @Serializable(with = ObjectIdSerializer::class)
  public val uniqueId: ObjectId,
  public val description: String,
  public val voteCount: Int = 0,
  public val votedByMe: Boolean = false,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PollOptionsDto) return false

    if (this.uniqueId != other.uniqueId) return false
    if (this.description != other.description) return false
    if (this.voteCount != other.voteCount) return false
    if (this.votedByMe != other.votedByMe) return false

    return true
  }

  /**
   * Folds the fields in the same order equals checks them, multiplying by 31 each step, so equal
   * options always hash equally.
   */
  override fun hashCode(): Int {
    var result = this.uniqueId.hashCode()
    result = 31 * result + this.description.hashCode()
    result = 31 * result + this.voteCount.hashCode()
    result = 31 * result + this.votedByMe.hashCode()
    return result
  }

  override fun toString(): String =
    "PollOptionsDto(uniqueId=${this.uniqueId}, description=${this.description}, voteCount=${this.voteCount}, votedByMe=${this.votedByMe})"
}
