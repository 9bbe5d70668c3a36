/*
 * Models a component size as a closed set of two stateless singleton variants, LargeSized and
 * SmallSized, each reached through its INSTANCE field. Each variant overrides equals, hashCode and
 * toString so that it compares by type and prints its simple name.
 */
package app.navigation;

public interface ComponentSize
{
    public static final class LargeSized implements ComponentSize
    {
        public static final LargeSized INSTANCE;
        
        /**
         * Any LargeSized equals any other, since the private constructor leaves INSTANCE as the
         * only one; the instanceof check also rejects null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LargeSized)) {
                return false;
            }
            return true;
        }
        
        /**
         * A fixed constant keeps hashCode consistent with equals, which treats every LargeSized as
         * equal.
         */
        @Override
        public int hashCode() {
            return -914935517;
        }
        
        @Override
        public String toString() {
            return "LargeSized";
        }
        
        static {
            INSTANCE = new LargeSized();
        }
        
        private LargeSized() {
        }
    }
    
    /**
     * Same singleton pattern as LargeSized, with its own distinct fixed hash constant.
     */
    public static final class SmallSized implements ComponentSize
    {
        public static final SmallSized INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SmallSized)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return -1725196585;
        }
        
        @Override
        public String toString() {
            return "SmallSized";
        }
        
        static {
            INSTANCE = new SmallSized();
        }
        
        private SmallSized() {
        }
    }
}
