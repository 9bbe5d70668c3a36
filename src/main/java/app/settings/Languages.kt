package app.settings

import alredor.core.Language

object Languages {
    val uzbekCode: Language = Language("uz")
    val zazaCode: Language = Language("zz")
    val russianCode: Language = Language("ru")

    /**
     * Order is fixed as Uzbek, Zaza, Russian. This must stay below the codes because initialisers
     * run in textual order.
     */
    val languages: List<Language> = listOf(uzbekCode, zazaCode, russianCode)
}
