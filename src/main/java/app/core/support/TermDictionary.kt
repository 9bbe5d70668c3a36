package app.core.support

import regex.BlacklistRegex

/**
 * Latin-to-Cyrillic replacements for whole words and for word parts.
 */
class TermDictionary : StringTransformer {

    /**
     * Matches "$" followed by zero or more digits, so both "$12" and a bare "$" match.
     */
    private val placeholderRegex = BlacklistRegex("""\$\d*""")

    private val cache = HashMap<String, String>()

    /**
     * String keys match case-sensitively, so each word is listed separately in lower, capitalized
     * and upper case. A mixed form such as "sIrka" has no entry.
     */
    private val wordMap = mapOf(
        "sirka" to "сирка", "singari" to "сингари",
        "prinsip" to "принцип", "detsi" to "деци",
        "sikl" to "цикл", "vitse" to "вице",
        "devalvatsiya" to "девальвация",
        "valvatsiya" to "вальвация", "jinsiyat" to "жинсият",
        "Sirka" to "Сирка", "Singari" to "Сингари", "Singapur" to "Сингапур",
        "Prinsip" to "Принцип",
        "Detsi" to "Деци", "Sikl" to "Цикл", "Vitse" to "Вице",
        "Devalvatsiya" to "Девальвация", "Valvatsiya" to "Вальвация",
        "Jinsiyat" to "Жинсият", "SIRKA" to "СИРКА", "SINGARI" to "СИНГАРИ",
        "SINGAPUR" to "СИНГАПУР", "PRINSIP" to "ПРИНЦИП",
        "DETSI" to "ДЕЦИ", "SIKL" to "ЦИКЛ", "VITSE" to "ВИЦЕ",
        "DEVALVATSIYA" to "ДЕВАЛЬВАЦИЯ", "VALVATSIYA" to "ВАЛЬВАЦИЯ",
        "JINSIYAT" to "ЖИНСИЯТ"
    )

    /**
     * Some keys contain others; "sia" sits inside "tsia" and "siu" inside "tsiu". mapOf keeps
     * insertion order, so iterating visits entries exactly as listed here.
     */
    private val suffixMap = mapOf(
        "bsiya" to "бция", "bsion" to "бцион",
        "ksiya" to "кция", "ksion" to "кцион",
        "nsiya" to "нция", "nsion" to "нцион",
        "rsiya" to "рция", "rsion" to "рцион",
        "psiya" to "пция", "psion" to "пцион",
        "tsiya" to "ция", "tsist" to "цист",
        "tsizm" to "цизм", "tsit" to "цит",
        "tsevt" to "цевт", "tsept" to "цепт",
        "tser" to "цер", "tsia" to "циа",
        "sia" to "циа", "tsikl" to "цикл",
        "tsio" to "цио", "tsiu" to "циу",
        "siu" to "циу", "tsillin" to "циллин",
        "BSIYA" to "БЦИЯ", "BSION" to "БЦИОН",
        "KSIYA" to "КЦИЯ", "KSION" to "КЦИОН",
        "NSIYA" to "НЦИЯ", "NSION" to "НЦИОН",
        "RSIYA" to "РЦИЯ", "RSION" to "РЦИОН",
        "PSIYA" to "ПЦИЯ", "PSION" to "ПЦИОН",
        "TSIYA" to "ЦИЯ", "TSIST" to "ЦИСТ",
        "TSIZM" to "ЦИЗМ", "TSIT" to "ЦИТ",
        "TSEVT" to "ЦЕВТ", "TSEPT" to "ЦЕПТ",
        "TSER" to "ЦЕР", "TSIA" to "ЦИА",
        "SIA" to "ЦИА", "TSIKL" to "ЦИКЛ",
        "TSIO" to "ЦИО", "TSIU" to "ЦИУ",
        "SIU" to "ЦИУ", "TSILLIN" to "ЦИЛЛИН"
    )
}
