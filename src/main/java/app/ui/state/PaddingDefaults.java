/*
 * Keeps one shared i0_2 value, built once by m_2.c from two zero floats, returned by
 * getDefaultPadding.
 */
package app.ui.state;

import androidx.compose.foundation.layout.m_2;

import z.i0_2;

public abstract class PaddingDefaults {

    private static final i0_2 DEFAULT_PADDING =
            m_2.c(0.0f, 0.0f, 3, null);

    public static final i0_2 getDefaultPadding() {
        return DEFAULT_PADDING;
    }
}
