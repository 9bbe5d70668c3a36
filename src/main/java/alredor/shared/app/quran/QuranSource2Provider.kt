package alredor.shared.app.quran

import app.quran2.QuranSource2

class QuranSource2Provider(
    private val component: nt.a_2,
    private val qualifier: wt.a_2,
    private val parameters: () -> Any,
) : () -> QuranSource2 {
    /**
     * The scope comes from E() when component is nt.b_2, else from U3().g().d().
     */
    override fun invoke(): QuranSource2 {
        val forwardingScope = if (component is nt.b_2) component.E() else component.U3().g().d()
        return forwardingScope.e(QuranSource2::class, qualifier, parameters)
    }
}
