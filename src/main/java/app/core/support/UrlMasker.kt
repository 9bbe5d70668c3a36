/*
 * Wraps each regex match between the angle brackets U+2329 and U+232A.
 */
package app.core.support

internal object UrlMasker : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence {
        return ("\u2329" + match.value
                + '\u232a')
    }
}
