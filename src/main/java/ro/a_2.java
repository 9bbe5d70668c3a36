/*
 * Enum of three constants, whose field f is built from values() at class load.
 */
package ro;

public enum a_2 {
    WHITESPACE_SEPARATED,
    ARRAY_WRAPPED,
    AUTO_DETECT;

    private static final wk.a_2 f = wk.b_2.a(values());
}
