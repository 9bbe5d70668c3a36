/*
 * Holds a subject's numeric id and name as serializable data, with equality, hashing and the text
 * form all built from both fields.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable

@Serializable
public class SubjectInfoDto(
  public val id: Long,
  public val name: String,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SubjectInfoDto) return false

    if (this.id != other.id) return false
    if (this.name != other.name) return false

    return true
  }

  /**
   * Gives 31 times the id hash plus the name hash, matching the two fields equals compares.
   */
  override fun hashCode(): Int {
    var result = this.id.hashCode()
    result = 31 * result + this.name.hashCode()
    return result
  }

  override fun toString(): String = "SubjectInfoDto(id=${this.id}, name=${this.name})"
}
