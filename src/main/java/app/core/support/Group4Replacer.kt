/*
 * Adapts v4 into a (MatchResult) -> String object, passing the match through.
 */
package app.core.support

internal object Group4Replacer : (MatchResult) -> String {
    override fun invoke(p1: MatchResult): String {
        return v4(p1)
    }
}
