/*
 * Adds a single dismiss operation on top of the ComponentLifecycle contract.
 */
package app.broadcast;

public interface Dismissible extends ComponentLifecycle {
    void dismiss();
}
