/*
 * Gives each flag object a bit mask through flags(). Enabled returns the full set from
 * CountWidgetLayout with the start and end bits cleared. Disabled returns 0. Both are singletons,
 * and toString prints the simple class name, such as "Enabled".
 */
package flags;

public abstract class Flag {

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public abstract int flags();

    public static final class Enabled extends Flag {

        public static final Enabled INSTANCE = new Enabled();
        // All flags with the start and end bits cleared
        private static final int mask = CountWidgetLayout.Companion.getAll() & ~(CountWidgetLayout.Companion.getStart() | CountWidgetLayout.Companion.getEnd());

        private Enabled() {
            super();
        }

        @Override
        public int flags() {
            return mask;
        }
    }

    public static final class Disabled extends Flag {

        public static final Disabled INSTANCE = new Disabled();
        private Disabled() {
            super();
        }

        @Override
        public int flags() {
            // No bits are set, so any AND against this mask gives 0.
            return 0;
        }
    }
}
