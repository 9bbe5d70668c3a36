/*
 * Closed set of three singleton permission states, Idle, Granted and Denied. Each has a private
 * constructor, so its INSTANCE is the only object of that class, and callers compare or switch on
 * these instances.
 */
package app.shared;

public interface PermissionState {
    
    public static final class Denied implements PermissionState {
        
        public static final Denied INSTANCE;

        /**
         * Any Denied equals any other; with a single instance this matches identity, and the
         * constant hashCode agrees with it.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Denied)) return false;
            Denied denied = (Denied)object;
            return true;
        }

        public int hashCode() {
            return 2078300565;
        }

        public String toString() {
            return "Denied";
        }

        static {
            Denied denied;
            // Built once at class initialization; the private constructor below stops other code
            // from creating more.
            INSTANCE = denied = new Denied();
        }

        private Denied() {
        }
    }

    
    public static final class Granted implements PermissionState {
        
        public static final Granted INSTANCE;

        /**
         * Same scheme as Denied: equal to any Granted, a constant hash and a single INSTANCE.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Granted)) return false;
            Granted granted = (Granted)object;
            return true;
        }

        public int hashCode() {
            return -1269311487;
        }

        public String toString() {
            return "Granted";
        }

        static {
            Granted granted;
            INSTANCE = granted = new Granted();
        }

        private Granted() {
        }
    }

    
    public static final class Idle implements PermissionState {
        
        public static final Idle INSTANCE;

        /**
         * Same scheme again for Idle; toString returns the bare state name.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Idle)) return false;
            Idle idle = (Idle)object;
            return true;
        }

        public int hashCode() {
            return -1503833010;
        }

        public String toString() {
            return "Idle";
        }

        static {
            Idle idle;
            INSTANCE = idle = new Idle();
        }

        private Idle() {
        }
    }
}
