package app.quran.ui

import app.quran2.QuranPage

/**
 * Both page bounds are stored as given; their order is not checked.
 */
data class JuzRange(
    val juz: Int,
    val startingPage: QuranPage,
    val endingPage: QuranPage
)
