package app.core.support

/**
 * Converts Uzbek Cyrillic text to Latin. URLs, e-mails and hashtags are wrapped in ⟨⟩
 * (U+2329/U+232A) markers so they are left as they are.
 */
class TermDictionary : StringTransformer {
    private val placeholderRegex = Regex("\\$\\d*")
    /**
     * Keyed by template text, so each template is parsed only once per instance.
     */
    private val cache = hashMapOf<String, List<(MatchResult) -> String>>()

    private val latinKeys = arrayOf(
        "YO'", "Yo'", "yo'", "YO", "Yo", "yo", "YA", "Ya", "ya", "YE", "Ye", "ye",
        "YU", "Yu", "yu", "CH", "Ch", "ch", "S'H", "S'h", "s'h", "SH", "Sh", "sh",
        "A", "a", "B", "b", "D", "d", "F", "f", "G", "g", "H", "h", "I", "i",
        "J", "j", "K", "k", "L", "l", "M", "m", "N", "n", "O", "o", "P", "p",
        "Q", "q", "R", "r", "S", "s", "T", "t", "U", "u", "V", "v", "X", "x", "Y", "y", "Z", "z"
    )

    private val cyrillicKeys = arrayOf(
        "ЙЎ", "Йў", "йў", "Ё", "Ё", "ё", "Я", "Я", "я", "Е", "Е", "е", "Ю", "Ю", "ю",
        "Ч", "Ч", "ч", "СҲ", "Сҳ", "сҳ", "Ш", "Ш", "ш", "А", "а", "Б", "б", "Д", "д",
        "Ф", "ф", "Г", "г", "Ҳ", "ҳ", "И", "и", "Ж", "ж", "К", "к", "Л", "л",
        "М", "м", "Н", "н", "О", "о", "П", "п", "Қ", "қ", "Р", "р",
        "С", "с", "Т", "т", "У", "у", "В", "в", "Х", "х", "Й", "й", "З", "з"
    )

    /**
     * Paired by index with latinDigraphs, and both hold 81 entries. Entries apply in order, so
     * "СҲ" becomes "S`H" before the single "С" and "Ҳ" rules run. Uppercase Ё, Ч, Ш, Ю, Я and both
     * cases of Е and Ц are missing here; transliterate handles them afterwards by context.
     */
    private val cyrillicDigraphs = arrayOf(
        "ЕЪ", "Еъ", "еъ", "СҲ", "Сҳ", "сҳ", "ЪЮ", "ъю", "ЬЮ", "ью", "ЬО", "ьо",
        "ЬЕ", "ье", "ЬЁ", "ьё", "ЪЕ", "ъе", "ЪЁ", "ъё", "А", "а", "Б", "б", "В", "в",
        "Г", "г", "Д", "д", "ё", "Ж", "ж", "З", "з", "И", "и", "Й", "й", "К", "к",
        "Л", "л", "М", "м", "Н", "н", "О", "о", "П", "п", "Р", "р",
        "С", "с", "Т", "т", "У", "у", "Ф", "ф", "Х", "х", "ч", "ш", "Э", "э",
        "ю", "я", "Ў", "ў", "Қ", "қ", "Ғ", "ғ", "Ҳ", "ҳ", "Ъ", "ъ", "Ь", "ь"
    )

    private val latinDigraphs = arrayOf(
        "E`", "E`", "e`", "S`H", "S`h", "s`h", "`YU", "`yu", "YU", "yu", "YO", "yo",
        "YE", "ye", "YO", "yo", "YE", "ye", "YO", "yo", "A", "a", "B", "b", "V", "v",
        "G", "g", "D", "d", "yo", "J", "j", "Z", "z", "I", "i", "Y", "y", "K", "k",
        "L", "l", "M", "m", "N", "n", "O", "o", "P", "p", "R", "r",
        "S", "s", "T", "t", "U", "u", "F", "f", "X", "x", "ch", "sh", "E", "e",
        "yu", "ya", "O\u02bb", "o\u02bb", "Q", "q", "G\u02bb", "g\u02bb", "H", "h", "`", "`", "", ""
    )

    private val regexOptions = setOf(
        RegexOption.DOT_MATCHES_ALL,
        RegexOption.IGNORE_CASE
    )

    /**
     * URLs are masked before e-mails and hashtags. Any ⟨ or ⟩ already in the input acts as a
     * marker and is removed at the end.
     */
    override fun transform(input: String): String {
        val withoutUrls = maskUrls(input)
        val withoutEmails = maskEmails(withoutUrls)
        val withoutHashtags = maskHashtags(withoutEmails)

        // Only the runs outside the \u2329...\u232a markers are transliterated
        val semantic = "([^\u2329\u232a](?![^\u2329]*\u232a))+".toRegex()
        val transliterated = semantic.replace(withoutHashtags) { match ->
            val value = match.value

            value.transliterate()
        }

        return removeAngleBrackets(transliterated)
    }

    private fun removeAngleBrackets(input: String): String = Regex("[\u2329\u232a]").replace(input, "")

    private fun maskUrls(input: String): String {
        // IGNORE_CASE lets A-Z match lowercase too. The last character class leaves out . , ! ? :
        // so punctuation ending a sentence stays outside the mask.
        val regexText =
            "\\b(?:(?:https?|ftp|file)://|www\\.|ftp\\.)[-A-Z0-9+&@#/%=~_|$?!:,.]*[A-Z0-9+&@#/%=~_|$]"
        return Regex(regexText, regexOptions)
            .replace(input) { "\u2329${it.value}\u232a" }
    }

    private fun maskEmails(input: String): String {
        val regexText = "\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}\\b"
        return Regex(regexText, regexOptions).replace(input) { "\u2329${it.value}\u232a" }
    }

    private fun maskHashtags(input: String): String {
        // Only U+0410–U+044F count as Cyrillic here, so a tag stops at letters such as ў or қ.
        val regexText = "(#+[a-zA-Z0-9(_)\u0430-\u044f\u0410-\u042f]{1,})"
        return Regex(regexText).replace(input) { "\u2329${it.value}\u232a" }
    }

    /**
     * Splits a template into literal text and single-digit group references. "$12" reads as group
     * 1 followed by the literal "2". "$0", "$8" and "$9" produce nothing. literalStart marks the
     * first character not yet consumed.
     */
    private fun parseTemplate(template: String): List<(MatchResult) -> String> = cache.getOrPut(template) {
        val parts = mutableListOf<(MatchResult) -> String>()
        var literalStart = 0
        for (index in template.indices) {
            if (literalStart > index) continue
            val next = template.getOrNull(index + 1)
            val end: Int

            if (template[index] == '$' && next != null && next.isDigit()) {
                end = index + 2
                val token = template.substring(index, end)
                val replacer: ((MatchResult) -> String)? = when (token) {
                    "$1" -> ({ match: MatchResult -> match.groupValues[1] })
                    "$2" -> ({ match: MatchResult -> match.groupValues[2] })
                    "$3" -> ({ match: MatchResult -> match.groupValues[3] })
                    "$4" -> ({ match: MatchResult -> match.groupValues[4] })
                    "$5" -> ({ match: MatchResult -> match.groupValues[5] })
                    "$6" -> ({ match: MatchResult -> match.groupValues[6] })
                    "$7" -> ({ match: MatchResult -> match.groupValues[7] })
                    else -> null
                }
                replacer?.let { parts += it }
            } else {
                val dollarIndex = template.indexOf('$', literalStart)
                end = if (dollarIndex == -1) template.length else dollarIndex
                if (literalStart >= end) continue
                val text = template.substring(literalStart, end)
                parts.add { text }
            }

            literalStart = end
        }

        parts
    }

    /**
     * A group from an alternative that did not match gives "", so "$1YO$2" on "AЁ" renders "AYO"
     * and on "ЁZ" renders "YOZ".
     */
    private fun MatchResult.renderWithTemplate(parts: List<(MatchResult) -> String>): String = buildString {
        parts.forEach { append(it(this@renderWithTemplate)) }
    }

    private fun String.replaceWithTemplate(
        regex: Regex,
        parts: List<(MatchResult) -> String>
    ): String = regex.replace(this) { matchResult ->
        matchResult.renderWithTemplate(parts)
    }

    /**
     * Each entry is compiled as a regex and each replacement is read as regex replacement text.
     * Earlier results feed later patterns.
     */
    private fun String.replaceEach(pattern: Array<String>, replacements: Array<String>): String {
        return (pattern.indices).fold(this) { acc, index ->
            Regex(pattern[index]).replace(acc, replacements[index])
        }
    }


    private fun String.transliterate(): String {
        val patterns = Patterns

        var result = this

        result = result.replaceWithTemplate(
            patterns.quotedText,
            parseTemplate("\u201c$1\u201d")
        )

        result = result.replaceWithTemplate(
            patterns.guillemetText,
            parseTemplate("\u201c$1\u201d")
        )

        // Runs before the digraph table so that "ДЪЮ" drops the hard sign and becomes "ДYU",
        // rather than "Д`YU".
        result = result.replaceWithTemplate(
            patterns.dzYu,
            parseTemplate("$1YU")
        )

        result = result.replaceWithTemplate(
            patterns.dzYuLower,
            parseTemplate("$1yu")
        )

        result = result.replaceEach(cyrillicDigraphs, latinDigraphs) // digraphs

        // By now the neighbours are already Latin. A letter next to a Latin capital becomes all
        // caps ("YO"); otherwise it becomes "Yo".
        result = result.replaceWithTemplate(
            patterns.yoUpper,
            parseTemplate("$1YO$2")
        )

        result = result.replaceWithTemplate(
            patterns.yoLower,
            parseTemplate("Yo$1$2")
        )

        result = result.replaceWithTemplate(
            patterns.chUpper,
            parseTemplate("$1CH$2")
        )

        result = result.replaceWithTemplate(
            patterns.chLower,
            parseTemplate("Ch$1$2")
        )

        result = result.replaceWithTemplate(
            patterns.shUpper,
            parseTemplate("$1SH$2")
        )

        result = result.replaceWithTemplate(
            patterns.shLower,
            parseTemplate("Sh$1$2")
        )

        result = result.replaceWithTemplate(
            patterns.yuUpper,
            parseTemplate("$1YU$2")
        )

        result = result.replaceWithTemplate(
            patterns.yuLower,
            parseTemplate("Yu$1$2")
        )

        result = result.replaceWithTemplate(
            patterns.yaUpper,
            parseTemplate("$1YA$2")
        )

        result = result.replaceWithTemplate(
            patterns.yaLower,
            parseTemplate("Ya$1$2")
        )

        // Ц between vowels becomes "TS", e.g. "aцi" → "atsi"; everywhere else it becomes "S"/"s".
        // The vowel class includes Cyrillic Е because Е is still unconverted at this point.
        result = result.replaceWithTemplate(
            patterns.tsVowel,
            parseTemplate("$1TS$2")
        )

        result = result.replaceWithTemplate(
            patterns.tsVowelLower,
            parseTemplate("$1ts$2")
        )

        result = patterns.ts.replace(result, "S")
        result = patterns.tsLower.replace(result, "s")

        // Е at a word start, after a Latin vowel, or after a non-word character becomes "YE"
        // (before a capital) or "Ye"; any other Е becomes "E". Lowercase е follows the same rule,
        // e.g. "oе" → "oye".
        result = result.replaceWithTemplate(
            patterns.eAfterNonLetter,
            parseTemplate("$1$3YE$2$4$5")
        )

        result = result.replaceWithTemplate(
            patterns.eWordStart,
            parseTemplate("$1$3$7Ye$2$4$5$6")
        )

        result = patterns.e.replace(result, "E")
        result = result.replaceWithTemplate(
            patterns.eSoft,
            parseTemplate("$1$2ye")
        )
        result = patterns.eLower.replace(result, "e")

        // Also turns backticks from the digraph table into ʻ, so "сҳ" ends as "sʻh" and Ъ as "ʻ".
        result = patterns.apostrophe.replace(result, "\u02bb")
        result = patterns.doubleApostrophe.replace(result, "\u02bb")

        // "5 mart" → "5-mart" and "123 yil" → "123-yil".
        result = result.replaceWithTemplate(
            patterns.dateMonth,
            parseTemplate("$1-$2")
        )

        result = result.replaceWithTemplate(
            patterns.dateYear,
            parseTemplate("$1-$2")
        )

        return result
    }

    private object Patterns {
        val quotedText = Regex("\"([^\"]+)\"")
        val guillemetText = Regex("\u00ab([^\u00bb]+)\u00bb")
        val dzYu = Regex("([\u0414\u0417\u041d])\u042a\u042e")
        val dzYuLower = Regex("([\u0434\u0437\u043d])\u044a\u044e")

        val yoUpper = Regex("([A-Z])\u0401|\u0401([A-Z])")
        val yoLower = Regex("\u0401([a-z])|\u0401(\\s+)|\u0401")

        val chUpper = Regex("([A-Z])\u0427|\u0427([A-Z])")
        val chLower = Regex("\u0427([a-z])|\u0427(\\s+)|\u0427")

        val shUpper = Regex("([A-Z])\u0428|\u0428([A-Z])")
        val shLower = Regex("\u0428([a-z])|\u0428(\\s+)|\u0428")

        val yuUpper = Regex("([A-Z])\u042e|\u042e([A-Z])")
        val yuLower = Regex("\u042e([a-z])|\u042e(\\s+)|\u042e")

        val yaUpper = Regex("([A-Z])\u042f|\u042f([A-Z])")
        val yaLower = Regex("\u042f([a-z])|\u042f(\\s+)|\u042f")

        val tsVowel = Regex("([AOU\u0415I])\u0426([AOU\u0415I])")
        val tsVowelLower = Regex("([aou\u0435i])\u0446([aou\u0435i])")

        val ts = Regex("\u0426")
        val tsLower = Regex("\u0446")

        val eAfterNonLetter =
            Regex("(\\W)\u0415([A-Z])|([AOUEI])\u0415([A-Z])|^\u0415([A-Z])")
        val eWordStart =
            Regex("(\\W)\u0415([a-z])|(\\W)\u0415(\\W)|^\u0415([a-z])|^\u0415(\\W)|(\\W)\u0415")
        val e = Regex("\u0415")
        val eSoft = Regex("^\u0435|(\\W)\u0435|([aouei])\u0435")
        val eLower = Regex("\u0435")

        val apostrophe = Regex("[\u02bb\u2019'`\u2018]+")
        val doubleApostrophe = Regex("\u02bb\u02bc")

        val dateMonth =
            Regex("(\\d+)\\s+(yanvar|fevral|mart|aprel|may|iyun|iyul|avgust|sentyabr|oktyabr|noyabr|dekabr|YANVAR|FEVRAL|MART|APREL|MAY|IYUN|IYUL|AVGUST|SENTYABR|OKTYABR|NOYABR|DEKABR)")
        val dateYear = Regex("(\\d{3,4})\\s+(yil|YIL|y\\.)")
    }
}
