/*
 * Converts Cyrillic text to Latin through two index-paired tables and finds Arabic-script
 * stretches. findArabicRanges matches Arabic words with up to three trailing spaces,
 * mergeArabicRanges joins touching matches into wider ranges, and isMostlyArabic judges a whole
 * string by its share of Arabic letters.
 */
package app.core.support

/**
 * Entry i is replaced with latinLetters[i], so both arrays must keep equal length and order;
 * two-letter entries come first so they are replaced before their single letters.
 */
private val cyrillicLetters = arrayOf(
    "ЕЪ", "Еъ", "еъ",
    "СҲ", "Сҳ", "сҳ",
    "Ю", "ю", "Ё", "ё", "Е", "е", "Ч", "ч", "Ш", "ш",
    "А", "а", "Б", "б", "В", "в",
    "Г", "г", "Д", "д",
    "Ж", "ж", "З", "з",
    "И", "и", "Й", "й", "К", "к", "Л", "л", "М", "м", "Н", "н",
    "О", "о", "П", "п", "Р", "р", "С", "с", "Т", "т", "У", "у",
    "Ф", "ф", "Х", "х",
    "Э", "э", "Ю", "ю",
    "Я", "я", "Ў", "ў",
    "Қ", "қ", "Ғ", "ғ", "Ҳ", "ҳ", "Ъ", "ъ", "Ь", "ь")
private val latinLetters = arrayOf(
    "E\u02bc", "E\u02bc", "e\u02bc",
    "S\u02bcH", "S\u02bch", "s\u02bch",
    "YU", "yu", "YO", "yo", "YE", "ye", "Ch", "ch", "Sh", "sh",
    "A", "a", "B", "b", "V", "v",
    "G", "g", "D", "d",
    "J", "j", "Z", "z",
    "I", "i", "Y", "y", "K", "k", "L", "l", "M", "m", "N", "n",
    "O", "o", "P", "p", "R", "r", "S", "s", "T", "t", "U", "u",
    "F", "f", "X", "x",
    "E", "e", "Yu", "yu", "Ya", "ya", "O\u02bb", "o\u02bb",
    "Q", "q", "G\u02bb", "g\u02bb", "H", "h", "\u02bc", "\u02bc", "", "")
/**
 * Characters that isMostlyArabic counts as neither Arabic nor other.
 */
private val separators = arrayOf(
    '0', '1', '2', '3', '4',
    '5', '6', '7', '8', '9',
    '.', ' ', '\n', ':', '(',
    ')')
private val arabicWordPattern = "([\u0600-\u06FF\u08A0-\u08FF\u0660-\u0669]+ {0,3})".toRegex()

fun findArabicRanges(text: String): Sequence<IntRange> =
    arabicWordPattern.findAll(text).map { it.range }

fun mergeArabicRanges(text: String): List<IntRange> {
    val result: kotlin.collections.MutableList<kotlin.ranges.IntRange> = kotlin.collections.ArrayList()
    // an empty range marks that no merged range is open
    var current: kotlin.ranges.IntRange = IntRange(Int.MAX_VALUE, Int.MIN_VALUE)
    // A text with only one Arabic match gives no pairs, and so an empty list.
    for ((a, b) in findArabicRanges(text).zipWithNext()) {
        // Matches touch when one ends right before the next starts, so words up to three spaces
        // apart touch. Min and max against the empty sentinel give the pair's own bounds: 0..2 and
        // 3..4 give 0..4.
        if (a.last + 1 == b.start) {
            @Suppress("SimplifiableCall")
            val i = java.lang.Math.min(current.start, a.start)
            @Suppress("SimplifiableCall")
            val i2 = java.lang.Math.max(current.endInclusive, b.endInclusive)
            current = IntRange(i, i2)
        } else if (current != IntRange(Int.MAX_VALUE, Int.MIN_VALUE)) {
            result.add(current)
            current = IntRange(Int.MAX_VALUE, Int.MIN_VALUE)
        }
    }
    if (current != IntRange(Int.MAX_VALUE, Int.MIN_VALUE))
        result.add(current)
    return result
}

fun isMostlyArabic(text: String): Boolean {
    if (text.length == 0) return false
    var arabic = 0f
    var other = 0f
    for (ch in text.toCharArray()) {
        if (ch in '\u0600'..'\u06FF')
            arabic++
        else if (!separators.contains(ch))
            other++
        if (other > 20f && other > arabic)
            return false
    }
    // For example, 9 Arabic and 1 other give 0.9, which is true; a text of only separators gives
    // 0/0, which is NaN, and so false.
    return arabic / (other + arabic) > 0.85f
}

// replaces every non-empty entry of from with the entry at the same index of to, in order
private fun replaceAll(text: String, from: Array<String>, to: Array<String>): String {
    var result = text
    for (i in from.indices)
        if (from[i].length > 0)
            result = result.replace(from[i], to[i])
    return result
}

fun transliterate(cyrill: String): String {
    return replaceAll(cyrill, cyrillicLetters, latinLetters)
}
