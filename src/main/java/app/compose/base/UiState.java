/*
 * Immutable value holding two UI flags, with copy helpers and value-based equals, hashCode and
 * toString.
 */
package app.compose.base;

final class UiState {
    private final boolean bottomBarVisible;

    private final boolean forceDarkMode;

    public UiState(boolean bottomBarVisible, boolean forceDarkMode) {
        this.bottomBarVisible = bottomBarVisible;
        this.forceDarkMode = forceDarkMode;
    }

    /**
     * Each set mask bit replaces that argument with the source field. Mask 1 keeps
     * bottomBarVisible and mask 2 keeps forceDarkMode, so copy$default(s, false, true, 1, null)
     * yields (s.bottomBarVisible, true).
     */
    public static UiState copy$default(UiState uiState, boolean z, boolean z2, int i, Object obj) {
        if ((i & 1) != 0) {
            z = uiState.bottomBarVisible;
        }
        if ((i & 2) != 0) {
            z2 = uiState.forceDarkMode;
        }
        return uiState.copy(z, z2);
    }

    /**
     * Always returns a new object, and the receiver is never modified.
     */
    public final UiState copy(boolean bottomBarVisible, boolean forceDarkMode) {
        return new UiState(bottomBarVisible, forceDarkMode);
    }

    public final boolean isBottomBarVisible() {
        return bottomBarVisible;
    }

    public final boolean isForceDarkMode() {
        return forceDarkMode;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UiState)) {
            return false;
        }
        UiState uiState = (UiState) other;
        if (this.bottomBarVisible != uiState.bottomBarVisible) {
            return false;
        }
        return this.forceDarkMode == uiState.forceDarkMode;
    }

    public final int hashCode() {
        // Combines both flags with the usual 31 multiplier. For (true, false) that is 1231 * 31 +
        // 1237 = 39398.
        return (Boolean.hashCode(this.bottomBarVisible) * 31) + Boolean.hashCode(this.forceDarkMode);
    }

    public String toString() {
        return "UIState(bottomBarVisible=" + this.bottomBarVisible + ", forceDarkMode=" + this.forceDarkMode + ")";
    }

}
