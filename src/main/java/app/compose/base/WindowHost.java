package app.compose.base;

import l1.v4_2;

/**
 * Extends androidx.compose.ui.window.p_2 and adds a v4_2 background getter.
 */
public interface WindowHost extends androidx.compose.ui.window.p_2 {
    v4_2 getBackground();
}
