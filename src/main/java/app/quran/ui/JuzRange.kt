/*
 * Pairs a juz number with its starting and ending page.
 */
package app.quran.ui

data class JuzRange(
    val juz: Int,
    val startingPage: Int,
    val endingPage: Int
)
