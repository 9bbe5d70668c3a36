/*
 * Single-method callback interface invoked to resume whatever the implementer runs.
 */
package app.compose.base;

public interface Resumable {
    void resume();
}
