/*
 * Extends b_2 with boolean flag queries, with methods yielding another y_2, and with s(), which
 * returns the nested builder interface.
 */
package app.descriptors;

import java.util.Collection;
import java.util.List;

public interface y_2 extends b_2 {
    boolean A0();

    boolean B();

    boolean F0();

    y_2 a_6();

    @Override
    m_2 b_6();

    y_2 c_6(in.m1_2 p0);

    @Override
    Collection e();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();

    y_2 q0();

    y_2.a_2 s();

    /**
     * Every method except build returns this builder type, so setter calls can be chained. Calling
     * build ends the chain and yields the configured y_2.
     */
    interface a_2 {
        y_2.a_2 a();

        y_2.a_2 b(List p0);

        y_2 build();

        y_2.a_2 c(rl.a_2.a_3 p0, Object p1);

        y_2.a_2 d();

        y_2.a_2 e(b_2 p0);

        y_2.a_2 f(m_2 p0);

        y_2.a_2 g();

        y_2.a_2 h(w0_2 p0);

        y_2.a_2 i(qm.f_2 p0);

        y_2.a_2 j(sl.g_2 p0);

        y_2.a_2 k(b_2.a_2 p0);

        y_2.a_2 l(in.k1_2 p0);

        y_2.a_2 m(w0_2 p0);

        y_2.a_2 n(d0_2 p0);

        y_2.a_2 o(u_2 p0);

        y_2.a_2 p();

        y_2.a_2 q(boolean p0);

        y_2.a_2 r(in.e0_2 p0);

        y_2.a_2 s(List p0);

        y_2.a_2 t();
    }
}
