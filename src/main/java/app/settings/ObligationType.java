package app.settings;

/**
 * Closed set of three singletons. Equality is by class alone, so equals agrees with comparing
 * against each INSTANCE.
 */
public interface ObligationType {
    final class ObligatoryType implements ObligationType {
        public static final ObligatoryType INSTANCE = new ObligatoryType();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ObligatoryType)) {
                return false;
            } else {
                ObligatoryType that = (ObligatoryType)other;
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Constant hash; consistent with equals because every object of this class is equal.
            return 666983146;
        }

        @Override
        public String toString() {
            return "Obligatory";
        }

        /**
         * Private, so INSTANCE is the only object of this type.
         */
        private ObligatoryType() {
        }
    }

    final class OptionalType implements ObligationType {
        public static final OptionalType INSTANCE = new OptionalType();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof OptionalType)) {
                return false;
            } else {
                OptionalType that = (OptionalType)other;
                return true;
            }
        }

        @Override
        public int hashCode() {
            return -1977356962;
        }

        @Override
        public String toString() {
            return "Optional";
        }

        private OptionalType() {
        }
    }

    /**
     * Same pattern as the others: singleton, class-based equality, fixed hash and a short display
     * name.
     */
    final class OtherType implements ObligationType {
        public static final OtherType INSTANCE = new OtherType();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof OtherType)) {
                return false;
            } else {
                OtherType that = (OtherType)other;
                return true;
            }
        }

        @Override
        public int hashCode() {
            return -896119342;
        }

        @Override
        public String toString() {
            return "Other";
        }

        private OtherType() {
        }
    }
}
