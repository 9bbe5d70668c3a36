/*
 * Adapts v3 into a (MatchResult) -> String object, passing the match through.
 */
package app.core.support

internal object Group3Replacer : (MatchResult) -> String {
    override fun invoke(p1: MatchResult): String {
        return v3(p1)
    }
}
