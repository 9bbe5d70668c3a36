package app.theme;

import u2.m_2;

/**
 * A u2.e_2 whose two scale values are fixed at construction. Every conversion below passes this
 * object to a shared static helper, so its results depend only on density and fontScale and repeat
 * for the same input.
 */
final class FixedDensity implements u2.e_2 {

    private final float density;
    private final float fontScale;

    public FixedDensity(float density, float fontScale) {
        this.density = density;
        this.fontScale = fontScale;
    }

    @Override public long B(float value)  { return m_2.b(this, value); }
    @Override public long C(long value)    { return u2.d_2.e(this, value); }
    @Override public float E(long sp)      { return m_2.a(this, sp); }
    @Override public long J(float value)      { return u2.d_2.i(this, value); }
    @Override public float J0(float value) { return u2.d_2.c(this, value); }
    /**
     * One of only two methods that return stored state; every other method here is derived from it
     * or from getDensity.
     */
    @Override public float N0()            { return fontScale; }
    @Override public float P0(float value) { return u2.d_2.g(this, value); }
    @Override public int S0(long sp)       { return u2.d_2.a(this, sp); }
    @Override public int b0(float px)      { return u2.d_2.b(this, px); }
    @Override public float getDensity()    { return density; }
    @Override public float h0(long sp)     { return u2.d_2.f(this, sp); }
    @Override public long h1(long dp)      { return u2.d_2.h(this, dp); }
    @Override public float v(int dp)           { return u2.d_2.d(this, dp); }
}
