package alredor.shared.quran

import i5.k_2
import i5.l_2
import i5.m_2

/**
 * With no delegate given, k_2 is used.
 */
internal class DelegatingLoadErrorPolicy(private val delegate: m_2 = k_2()): m_2 {

    override fun a(p0: Int): Int {
        return delegate.a(p0)
    }

    override fun b(p0: m_2.a_2, p1: m_2.c_2): m_2.b_2? {
        return delegate.b(p0, p1)
    }

    override fun c(p0: Long) {
        l_2.a(this, p0)
    }

    /**
     * Always 100, whatever the error info; other calls except c go to delegate.
     */
    override fun d(loadErrorInfo: m_2.c_2): Long {
        return 100
    }
}
