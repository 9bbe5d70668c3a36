/*
 * Lists four result constants and keeps them in a static entries wrapper built by wk.b_2.a.
 */
package app.flow;

public enum SelectResult {

    SUCCESSFUL,

    REREGISTER,

    CANCELLED,

    ALREADY_SELECTED;

    private static final wk.a_2 entries = wk.b_2.a(values());
}
