/*
 * Wraps a reaction name in a value class, which kotlinx.serialization encodes as the bare string.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
public value class Reaction(
  public val reaction: String,
) {
  public companion object {
    public val like: Reaction = Reaction("like")

    private val WOW: Reaction = Reaction("wow")

    private val DISLIKE: Reaction = Reaction("dislike")
  }
}
