package app.compose.base;

import cl.q_2;
import cl.r_2;

/**
 * Exposes a q_2 plus two r_2 values for background and content.
 */
public interface ThemeColors {
    public q_2 getColors();

    public r_2 getBackgroundColor();

    public r_2 getContentColor();
}
