/*
 * Three variance constants with a static entries wrapper from wk.b_2.a.
 */
package app.types;

public enum TypeVariance {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND;

    private static final wk.a_2 entries = wk.b_2.a(values());
}
