package app.compose.base;

public interface FontFamilyStyle {

    /**
     * Stateless singleton; any Bold equals any other, and the constant hashCode stays consistent
     * with equals.
     */
    public final class Bold implements FontFamilyStyle {
        public static final Bold INSTANCE = new Bold();

        private Bold() {
        }

        public boolean equals(Object other) {
            return this == other || other instanceof Bold;
        }

        public final String toString() {
            return "Bold";
        }

        public final int hashCode() {
            return -1545796765;
        }
    }

    /**
     * Same pattern as Bold: type-based equals, fixed hashCode, fixed name.
     */
    public final class Default implements FontFamilyStyle {
        public static final Default INSTANCE = new Default();

        private Default() {
        }

        public boolean equals(Object other) {
            return this == other || other instanceof Default;
        }

        public final String toString() {
            return "Default";
        }

        public final int hashCode() {
            return 1291122851;
        }
    }

    /**
     * Same pattern as Bold, so instances work as map keys by type.
     */
    public final class Monospace implements FontFamilyStyle {
        public static final Monospace INSTANCE = new Monospace();

        private Monospace() {
        }

        public boolean equals(Object other) {
            return this == other || other instanceof Monospace;
        }

        public final String toString() {
            return "Monospace";
        }

        public final int hashCode() {
            return -406315547;
        }
    }
}
