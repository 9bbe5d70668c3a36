/*
 * Replacement function that ignores the match and returns its fixed literal.
 */
package app.core.support

internal class LiteralPart(val literal: String) : (MatchResult) -> String {
    override fun invoke(p1: MatchResult): String {
        return literal;
    }

}
