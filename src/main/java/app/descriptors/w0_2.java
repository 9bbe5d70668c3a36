/*
 * Extends q0_2 with c_6, which returns w0_2, and a getValue accessor.
 */
package app.descriptors;

public interface w0_2 extends q0_2 {
    w0_2 c_6(in.m1_2 p0);

    cn.g_2 getValue();
}
