package app.compose.base;

import z.c1_2;
import z.e1_2;

public abstract class Insets2 {
    /**
     * One shared insets value of 0 on all four sides, built once.
     */
    private static final c1_2 zeroInsets = e1_2.a(0, 0, 0, 0);

    public static final c1_2 getZeroInsets() {
        return zeroInsets;
    }
}
