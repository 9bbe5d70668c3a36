/*
 * Four stateless singletons, one per level, implement the marker interface. Callers compare levels
 * by equality, which any instance of the same nested class satisfies. Each level reports its level
 * name from toString and returns a fixed hash code.
 */
package app.compass;

public interface Accuracy {

    public final class High implements Accuracy {
        /**
         * The private constructor below makes this field the only instance normally created, so
         * reference and instanceof checks agree.
         */
        public static final High INSTANCE = new High();

        private High() {
        }

        /**
         * Equal to itself or to any other High, since there is no field state to compare.
         */
        public boolean equals(Object other) {
            return this == other || other instanceof High;
        }

        public final String toString() {
            return "High";
        }

        /**
         * A fixed constant stays consistent with equals, because all equal objects share it.
         */
        public final int hashCode() {
            return 468981495;
        }
    }

    public final class Low implements Accuracy {
        public static final Low INSTANCE = new Low();

        private Low() {
        }

        public boolean equals(Object other) {
            return this == other || other instanceof Low;
        }

        public final String toString() {
            return "Low";
        }

        public final int hashCode() {
            return 1123511135;
        }
    }

    public final class Medium implements Accuracy {
        public static final Medium INSTANCE = new Medium();

        private Medium() {
        }

        public boolean equals(Object other) {
            return this == other || other instanceof Medium;
        }

        public final String toString() {
            return "Medium";
        }

        public final int hashCode() {
            return -140982390;
        }
    }

    public final class Unreliable implements Accuracy {
        public static final Unreliable INSTANCE = new Unreliable();

        private Unreliable() {
        }

        public boolean equals(Object other) {
            return this == other || other instanceof Unreliable;
        }

        public final String toString() {
            return "Unreliable";
        }

        public final int hashCode() {
            return 192578424;
        }
    }
}
