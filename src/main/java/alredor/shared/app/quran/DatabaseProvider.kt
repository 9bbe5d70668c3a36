package alredor.shared.app.quran

import app.quran.Database

class DatabaseProvider(
    private val component: nt.a_2,
    private val qualifier: wt.a_2,
    private val parameters: () -> Any,
) : () -> Database {
    /**
     * The scope comes from E() when component is nt.b_2, else from U3().g().d().
     */
    override fun invoke(): Database {
        val forwardingScope = if (component is nt.b_2) component.E() else component.U3().g().d()
        return forwardingScope.e(Database::class, qualifier, parameters)
    }
}
