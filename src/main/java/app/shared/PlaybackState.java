/*
 * Two singleton playback states, Idle and Running, each exposed as INSTANCE and compared by type.
 */
package app.shared;

public interface PlaybackState {
    
    public static final class Idle implements PlaybackState {
        
        public static final Idle INSTANCE;

        /**
         * True for any Idle; because the private constructor allows only INSTANCE, this equals
         * identity and the fixed hash stays consistent.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Idle)) return false;
            Idle idle = (Idle)object;
            return true;
        }

        public int hashCode() {
            return 1504722920;
        }

        public String toString() {
            return "Idle";
        }

        static {
            // Created once during class initialization, so INSTANCE is ready before first use.
            Idle idle;
            INSTANCE = idle = new Idle();
        }

        private Idle() {
        }
    }

    
    public static final class Running implements PlaybackState {
        
        public static final Running INSTANCE;

        /**
         * Running follows the same pattern: type-based equality, a constant hash and its name as
         * toString.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Running)) return false;
            Running running = (Running)object;
            return true;
        }

        public int hashCode() {
            return 513355051;
        }

        public String toString() {
            return "Running";
        }

        static {
            Running running;
            INSTANCE = running = new Running();
        }

        private Running() {
        }
    }
}
