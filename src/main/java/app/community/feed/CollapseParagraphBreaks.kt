package app.community.feed

import app.dashboard.NewlineRepeater

/**
 * Each run of three line breaks becomes one line break padded with zero-width spaces, so the text
 * keeps its length (and the offsets of its entities) while the blank lines collapse.
 */
internal fun collapseParagraphBreaks(text: String): String = text.replace(Regex("\n{3}"), NewlineRepeater)
