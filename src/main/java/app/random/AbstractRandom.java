/*
 * Adapts a java.util.Random, supplied by subclasses through getRandom, to c_2; every override
 * draws a fresh value from it on each call.
 */
package app.random;

import app.random.c_2;
import app.random.d_2;

import java.util.Random;

public abstract class AbstractRandom extends c_2 {

    public abstract Random getRandom();

    @Override
    public int b(int until) {
        return d_2.g(this.getRandom().nextInt(), until);
    }

    @Override
    public float c() {
        return this.getRandom().nextFloat();
    }

    @Override
    public int d() {
        return this.getRandom().nextInt();
    }

    @Override
    public int e(int until) {
        // Random.nextInt(until) throws IllegalArgumentException when until is zero or negative.
        return this.getRandom().nextInt(until);
    }

    @Override
    public long g() {
        return this.getRandom().nextLong();
    }
}
