/*
 * Adapts v1 into a (MatchResult) -> String object, passing the match through.
 */
package app.core.support

internal object Group1Replacer : (MatchResult) -> String {
    override fun invoke(match: MatchResult): String = v1(match)
}
