/*
 * Formats a Long as a decimal string left-padded with zeros to at least two characters, so 7
 * becomes "07" and 123 stays "123".
 */
package app.quran.ui

object DigitFormatter : (Long) -> CharSequence {
    fun padTwoDigits(it: Long): CharSequence {
        return it.toString().padStart(2, '0')
    }

    override fun invoke(value: Long): CharSequence = padTwoDigits(value)
}
