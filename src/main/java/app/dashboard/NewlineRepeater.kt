package app.dashboard

import kotlin.text.MatchResult

/**
 * A three-character match becomes a newline followed by two zero-width spaces.
 */
object NewlineRepeater : Function1<MatchResult, CharSequence> {
    // Replaces the match with a newline padded by zero-width spaces, keeping the text length.
    fun toNewlines(it: MatchResult) = "\n".padEnd(it.value.length, '\u200B')

    override fun invoke(it: MatchResult) = toNewlines(it)
}
