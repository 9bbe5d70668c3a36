/*
 * Adapts v7 into a (MatchResult) -> String object, passing the match through.
 */
package app.core.support

internal object Group7Replacer : (MatchResult) -> String {
    override fun invoke(p1: MatchResult): String {
        return v7(p1)
    }

}
