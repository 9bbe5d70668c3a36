/*
 * Adapts v2 into a (MatchResult) -> String object, passing the match through.
 */
package app.core.support

internal object Group2Replacer : (MatchResult) -> String {
    override fun invoke(p1: MatchResult): String {
        return v2(p1)
    }
}
