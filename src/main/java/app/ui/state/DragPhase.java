/*
 * Start, drag and end constants with a static entries wrapper.
 */
package app.ui.state;

public enum DragPhase {
    START,
    DRAG,
    END;

    private static final wk.a_2 entries = wk.b_2.a(values());
}
