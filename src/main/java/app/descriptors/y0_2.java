/*
 * Subtype of y_2 that redeclares s() with the same builder return type.
 */
package app.descriptors;

public interface y0_2 extends y_2 {
    @Override
    y_2.a_2 s();
}
