/*
 * Adapts v6 into a (MatchResult) -> String object, passing the match through.
 */
package app.core.support

internal object Group6Replacer : (MatchResult) -> String {
    override fun invoke(p1: MatchResult): String {
        return v6(p1)
    }
}
