/*
 * Stateless singleton whose private constructor leaves field a as its only instance.
 */
package app.descriptors;

public final class v_2 implements a_2.a_3 {
    public static final v_2 a = new v_2();

    private v_2() {}
}
