/*
 * Models the dhikr counter's states as a closed set of immutable values: a shared idle singleton
 * and a color-picking state that carries a color. Both compare by value, so callers can test a
 * state with equals rather than by reference.
 */
package alredor.shared.app.dhikrcounter;

public interface CounterState {

    final class CounterIdle implements CounterState {
        /**
         * The single shared instance; the private constructor prevents any other.
         */
        public static final CounterIdle instance = new CounterIdle();

        private CounterIdle() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof CounterIdle))
                return false;
            return true;
        }

        public int hashCode() {
            return -927475358;
        }

        public String toString() {
            return "Idle";
        }
    }

    final class ColorPicking implements CounterState {
        private final long color;

        public ColorPicking(
                long color
        ) {
            this.color = color;
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof ColorPicking))
                return false;
            ColorPicking o = (ColorPicking)other;
            // Two ColorPicking states are equal exactly when their long colors match, and hashCode
            // uses Long.hashCode of the same field so the two stay consistent.
            return color == o.color;
        }

        public int hashCode() {
            return Long.hashCode(color);
        }

        public String toString() {
            return "ColorPicking(color=" + color + ")";
        }
    }

}
