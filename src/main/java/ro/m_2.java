/*
 * Combines po.f_2 and po.d_2, adding a d() accessor that returns b_2.
 */
package ro;

public interface m_2 extends po.f_2, po.d_2 {
    b_2 d();
}
