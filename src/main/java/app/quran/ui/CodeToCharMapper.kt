/*
 * Maps 1-based integer codes to consecutive chars from a fixed base.
 */
package app.quran.ui

internal object CodeToCharMapper : (Int) -> Char {

    override fun invoke(code: Int) = (64512 + code - 1).toChar()
}
