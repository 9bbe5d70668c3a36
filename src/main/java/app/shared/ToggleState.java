package app.shared;

/**
 * Three singleton states; the private constructors leave INSTANCE as the only object of each
 * class.
 */
public interface ToggleState {
    
    public static final class Disabled implements ToggleState {
        
        public static final Disabled INSTANCE;

        /**
         * Equality is decided by type alone, so the constant hashCode below is consistent with it.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Disabled)) return false;
            Disabled disabled = (Disabled)object;
            return true;
        }

        public int hashCode() {
            return 1509283800;
        }

        public String toString() {
            return "Disabled";
        }

        static {
            Disabled disabled;
            INSTANCE = disabled = new Disabled();
        }

        private Disabled() {
        }
    }

    
    public static final class Enabled implements ToggleState {
        
        public static final Enabled INSTANCE;

        /**
         * Same scheme as Disabled: type check only, fixed hash.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Enabled)) return false;
            Enabled enabled = (Enabled)object;
            return true;
        }

        public int hashCode() {
            return -2123836827;
        }

        public String toString() {
            return "Enabled";
        }

        static {
            Enabled enabled;
            INSTANCE = enabled = new Enabled();
        }

        private Enabled() {
        }
    }

    
    public static final class Undefined implements ToggleState {
        
        public static final Undefined INSTANCE;

        /**
         * Same scheme: equal by type, fixed hash, single INSTANCE.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Undefined)) return false;
            Undefined undefined = (Undefined)object;
            return true;
        }

        public int hashCode() {
            return -1304203404;
        }

        public String toString() {
            return "Undefined";
        }

        static {
            Undefined undefined;
            INSTANCE = undefined = new Undefined();
        }

        private Undefined() {
        }
    }
}
