/*
 * Empty abstract base with a public no-argument constructor and no members.
 */
package app.compose.base;

public abstract class UiBase {
    public UiBase() {
    }
}
