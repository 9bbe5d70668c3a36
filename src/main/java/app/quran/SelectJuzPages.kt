/*
 * Pairs a juz number with an optional page, which may be null.
 */
package app.quran

data class SelectJuzPages(val juz: Long, val page: Long?)
