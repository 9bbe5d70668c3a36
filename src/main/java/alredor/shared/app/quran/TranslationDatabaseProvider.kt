package alredor.shared.app.quran

import app.translation.TranslationDatabase

class TranslationDatabaseProvider(
    private val component: nt.a_2,
    private val qualifier: wt.a_2,
    private val parameters: () -> Any,
) : () -> TranslationDatabase {
    /**
     * Resolves again on every call; the scope comes from E() when component is nt.b_2, else from
     * U3().g().d().
     */
    override fun invoke(): TranslationDatabase {
        val forwardingScope = if (component is nt.b_2) component.E() else component.U3().g().d()
        return forwardingScope.e(TranslationDatabase::class, qualifier, parameters)
    }
}
