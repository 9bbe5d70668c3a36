/*
 * Adapts v5 into a (MatchResult) -> String object, passing the match through.
 */
package app.core.support

internal object Group5Replacer : (MatchResult) -> String {
    override fun invoke(p1: MatchResult): String {
        return v5(p1)
    }
}
