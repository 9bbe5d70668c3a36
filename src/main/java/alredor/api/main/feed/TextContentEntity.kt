/*
 * Holds an offset, a length, a type string and an optional url as serializable data, compared and
 * hashed on all four; the url decodes to null when input omits it.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable

@Serializable
public class TextContentEntity(
  public val offset: Int,
  public val length: Int,
  public val type: String,
  public val url: String? = null,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TextContentEntity) return false

    if (this.offset != other.offset) return false
    if (this.length != other.length) return false
    if (this.type != other.type) return false
    if (this.url != other.url) return false

    return true
  }

  override fun hashCode(): Int {
    var result = this.offset.hashCode()
    result = 31 * result + this.length.hashCode()
    result = 31 * result + this.type.hashCode()
    // A null url adds 0, so entities without a url still hash consistently; for example, offset 2
    // and length 3 give 31*2+3 = 65 before the type hash is folded in.
    result = 31 * result + (this.url?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = "TextContentEntity(offset=${this.offset}, length=${this.length}, type=${this.type}, url=${this.url})"
}
