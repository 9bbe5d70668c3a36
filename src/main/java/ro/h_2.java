/*
 * Combines po.e_2 and po.c_2, adding d() returning b_2 and f() returning i_2.
 */
package ro;

public interface h_2 extends po.e_2, po.c_2 {
    b_2 d();

    i_2 f();
}
