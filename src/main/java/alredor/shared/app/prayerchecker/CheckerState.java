package alredor.shared.app.prayerchecker;

/**
 * Lists the prayer checker's states as three stateless singletons: idle, editing, and editing for
 * years. Each one equals only instances of its own class and returns a fixed hash code, so
 * comparisons give the same result by value and by reference, and any state can serve as a map
 * key.
 */
public interface CheckerState {

    final class CheckerIdle implements CheckerState {
        /**
         * Shared instance for the idle state; its toString prints just "Idle".
         */
        public static final CheckerIdle instance = new CheckerIdle();

        private CheckerIdle() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof CheckerIdle))
                return false;
            return true;
        }

        public int hashCode() {
            return -133243338;
        }

        public String toString() {
            return "Idle";
        }
    }

    final class Editing implements CheckerState {
        public static final Editing instance = new Editing();

        private Editing() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof Editing))
                return false;
            return true;
        }

        public int hashCode() {
            return -159767562;
        }

        public String toString() {
            return "Editing";
        }
    }

    final class EditingForYears implements CheckerState {
        /**
         * EditingForYears is a separate state from Editing, so a check for Editing does not match
         * it, and each one must be handled on its own.
         */
        public static final EditingForYears instance = new EditingForYears();

        private EditingForYears() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof EditingForYears))
                return false;
            return true;
        }

        public int hashCode() {
            return -798111069;
        }

        public String toString() {
            return "EditingForYears";
        }
    }

}
