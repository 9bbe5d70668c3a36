/*
 * Formats a phone number typed after a fixed prefix by parsing prefix plus number and feeding
 * every character through libphonenumber's AsYouTypeFormatter for the number's region, then
 * cutting off the formatted prefix. While feeding the digits it fills two cursor maps that
 * transformedToOriginal and originalToTransformed read, so format must run before those lookups
 * for the same text. On a parse error, or when formatting adds no characters, the raw input is
 * returned and both maps stay empty, so the lookups pass positions through.
 */
package app.compose.base

import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.WeakHashMap

/**
 * Transformer that formats a phone number, typed after the given prefix, as it is typed
 * and keeps the cursor position mappings between the input and the formatted output.
 **/
class PhoneNumberFormatter(private val prefix: String) : Transformer {
    private val inputToOutputPositions = linkedMapOf<Int, Int>()
    private val outputToInputPositions = linkedMapOf<Int, Int>()
    private var lastFormatted: String = ""
    /**
     * One AsYouTypeFormatter per region code, reused across calls.
     */
    private val metadataCache = WeakHashMap<String, AsYouTypeFormatter>()
    private var previousNumber: String = ""

    /**
     * Unmapped positions pass through, and every result is capped at the last formatted input's
     * length so the cursor never lands past the raw text.
     */
    override fun transformedToOriginal(i: Int): Int {
        val key = outputToInputPositions[i]
        return (key ?: i).coerceAtMost(previousNumber.length)
    }

    /**
     * Unmapped positions, including every position after a fallback, pass through unchanged.
     */
    override fun originalToTransformed(i: Int): Int {
        val key = inputToOutputPositions[i]
        return key ?: i
    }

    override fun format(number: String): String {
        inputToOutputPositions.clear()
        outputToInputPositions.clear()
        var offsetPos: Int
        var formatted: String
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phoneNumber = prefix + number
            // With a null region the text must start with a plus and country code; otherwise parse
            // throws and the raw input is used.
            val parsed = phoneUtil.parse(phoneNumber, null)
            val multiRegion = phoneUtil.getRegionCodeForNumber(parsed)
            val formatter = metadataCache.getOrElse(multiRegion) {
                val formatter = phoneUtil.getAsYouTypeFormatter(multiRegion)
                metadataCache[multiRegion] = formatter
                formatter
            }
            var posLocalNumber = ""
            // The prefix is fed first so the formatter sees the whole number; posLocalNumber keeps
            // the output after the prefix's last character, whose length is later cut off.
            prefix.forEachIndexed { index, current ->
                if (index == prefix.lastIndex) {
                    posLocalNumber = formatter.inputDigitAndRememberPosition(current)
                } else {
                    formatter.inputDigitAndRememberPosition(current)
                }
            }

            // Start with the unformatted number
            var fullyQualifiedString = number

            // The position in the output from which the next cursor mapping position should be made
            var nextCursorMappingFrom = 1
            var offset = 0
            number.forEachIndexed { index, current ->
                // The 1-based position of the current digit in the number
                val recentInputPrevPfxPos = index + 1
                // Only the last digit's output is kept, since it holds the whole formatted string.
                if (index != fullyQualifiedString.lastIndex) {
                    formatter.inputDigitAndRememberPosition(current)
                } else {
                    fullyQualifiedString = formatter.inputDigitAndRememberPosition(current)
                }
                if (index == 0) {
                    // offset makes positions relative to the first digit: if the first digit's
                    // remembered position is 4, offset is 3 and that digit maps to output 1.
                    offset = formatter.rememberedPosition - 1
                }
                val cursorMappingTo = formatter.rememberedPosition - offset
                // Output positions from the previous mapping through this one map back to this
                // digit, so inserted separators map to the digit after them; e.g. digit 2 at 3 and
                // digit 3 at 5 map outputs 3 to 5 to input 3.
                if (nextCursorMappingFrom <= cursorMappingTo) {
                    for (i in nextCursorMappingFrom..cursorMappingTo) {
                        outputToInputPositions[i] = recentInputPrevPfxPos
                    }
                    inputToOutputPositions[recentInputPrevPfxPos] = cursorMappingTo
                    nextCursorMappingFrom = cursorMappingTo
                }
            }
            // Resets the cached formatter so the next call starts from an empty state.
            formatter.clear()

            // Output no longer than the raw characters means no separators were added, which is
            // routed to the raw-input fallback.
            if (fullyQualifiedString.length == prefix.length + number.length) {
                throw NumberParseException(NumberParseException.ErrorType.TOO_LONG, "Couldn't format")
            }

            val localNumSize = posLocalNumber.length
            val fullSize = fullyQualifiedString.length
            // The cap keeps substring in range when the full output is shorter than the prefix
            // part.
            offsetPos = localNumSize.coerceAtMost(fullSize)
            formatted =
                fullyQualifiedString.substring(startIndex = offsetPos)

        } catch (e: NumberParseException) {
            // Failed to parse or format the phone number: fall back to the raw input.
            inputToOutputPositions.clear()
            outputToInputPositions.clear()
            formatted = number
        }
        // Kept for the cap in transformedToOriginal.
        previousNumber = number

        return formatted
    }
}
