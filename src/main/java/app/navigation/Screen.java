/*
 * Lists the app's screens as a closed set of eleven stateless singleton variants of the Screen
 * marker interface, from CommunityFeed to Questions. Each variant exposes its only instance
 * through INSTANCE, set once in a static initializer, and overrides equals, hashCode and toString
 * so that a screen compares by its type, hashes to a fixed constant and prints as its simple class
 * name. The interface declares no methods, so callers tell screens apart by type checks or
 * equality.
 */
package app.navigation;

public interface Screen
{
    /**
     * Has no fields, so the single instance carries no state and equality by type loses nothing.
     */
    public static final class CommunityFeed implements Screen
    {
        /**
         * Final with no initializer, so the static block below must assign it exactly once;
         * reading it first triggers class initialization.
         */
        public static final CommunityFeed INSTANCE;
        
        /**
         * The identity check is a fast path; the instanceof test returns false for null and for
         * every other Screen variant.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CommunityFeed)) {
                return false;
            }
            return true;
        }
        
        /**
         * Returns a constant so equal objects share a hash; the constants of all eleven variants
         * differ, so distinct screens have distinct hash codes.
         */
        @Override
        public int hashCode() {
            return -1736060343;
        }
        
        /**
         * Gives the bare class name, without the package and identity hash that Object's default
         * toString would add.
         */
        @Override
        public String toString() {
            return "CommunityFeed";
        }
        
        static {
            INSTANCE = new CommunityFeed();
        }
        
        /**
         * Private, so no code outside the class can create a second instance.
         */
        private CommunityFeed() {
        }
    }
    
    public static final class Dashboard implements Screen
    {
        public static final Dashboard INSTANCE;
        
        /**
         * Treats any Dashboard as equal to this one; with a single instance this matches reference
         * equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Dashboard)) {
                return false;
            }
            return true;
        }
        
        /**
         * Fixed value, independent of object identity, so it does not vary with which object is
         * hashed.
         */
        @Override
        public int hashCode() {
            return -860213066;
        }
        
        @Override
        public String toString() {
            return "Dashboard";
        }
        
        static {
            INSTANCE = new Dashboard();
        }
        
        private Dashboard() {
        }
    }
    
    /**
     * Same singleton pattern as the variants above; toString returns its name as it stands.
     */
    public static final class IxvoNor implements Screen
    {
        public static final IxvoNor INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IxvoNor)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return 339420059;
        }
        
        @Override
        public String toString() {
            return "IxvoNor";
        }
        
        static {
            // Runs when IxvoNor is first initialized, creating the instance that every reference
            // shares.
            INSTANCE = new IxvoNor();
        }
        
        private IxvoNor() {
        }
    }
    
    /**
     * Like every variant, it overrides equals, hashCode and toString together so the three stay
     * consistent with one another.
     */
    public static final class Greeting implements Screen
    {
        public static final Greeting INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Greeting)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return 350023127;
        }
        
        @Override
        public String toString() {
            return "Greeting";
        }
        
        static {
            INSTANCE = new Greeting();
        }
        
        private Greeting() {
        }
    }
    
    public static final class Lessons implements Screen
    {
        public static final Lessons INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Since the class is final, instanceof accepts exactly Lessons objects, the same
            // result a getClass comparison would give.
            if (!(o instanceof Lessons)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return -1590468387;
        }
        
        @Override
        public String toString() {
            return "Lessons";
        }
        
        static {
            INSTANCE = new Lessons();
        }
        
        private Lessons() {
        }
    }
    
    public static final class PostView implements Screen
    {
        public static final PostView INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PostView)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return 901670147;
        }
        
        @Override
        public String toString() {
            return "PostView";
        }
        
        static {
            // Creating the instance in the static block ties it to class initialization, which the
            // JVM runs once per class loader.
            INSTANCE = new PostView();
        }
        
        private PostView() {
        }
    }
    
    /**
     * Singleton variant that adds nothing beyond the pattern the other screens share.
     */
    public static final class MivaVan implements Screen
    {
        public static final MivaVan INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MivaVan)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return 1362626958;
        }
        
        @Override
        public String toString() {
            return "MivaVan";
        }
        
        static {
            INSTANCE = new MivaVan();
        }
        
        private MivaVan() {
        }
    }
    
    public static final class PrayerTimes implements Screen
    {
        public static final PrayerTimes INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PrayerTimes)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return -691794623;
        }
        
        @Override
        public String toString() {
            // Printing a PrayerTimes, for example in a log or string concatenation, yields the
            // text PrayerTimes.
            return "PrayerTimes";
        }
        
        static {
            INSTANCE = new PrayerTimes();
        }
        
        private PrayerTimes() {
        }
    }
    
    public static final class Qaza implements Screen
    {
        public static final Qaza INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            // Since INSTANCE is the only Qaza, this branch is the one normally taken when equals
            // returns true.
            if (this == o) {
                return true;
            }
            if (!(o instanceof Qaza)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return 1257686485;
        }
        
        @Override
        public String toString() {
            return "Qaza";
        }
        
        static {
            INSTANCE = new Qaza();
        }
        
        private Qaza() {
        }
    }
    
    public static final class QiblaCompass implements Screen
    {
        public static final QiblaCompass INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof QiblaCompass)) {
                return false;
            }
            return true;
        }
        
        /**
         * The constant 314029681 is returned whatever the object's identity, matching equals,
         * which accepts any QiblaCompass.
         */
        @Override
        public int hashCode() {
            return 314029681;
        }
        
        @Override
        public String toString() {
            return "QiblaCompass";
        }
        
        static {
            INSTANCE = new QiblaCompass();
        }
        
        private QiblaCompass() {
        }
    }
    
    public static final class Questions implements Screen
    {
        public static final Questions INSTANCE;
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Questions)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return -1594587281;
        }
        
        @Override
        public String toString() {
            return "Questions";
        }
        
        static {
            INSTANCE = new Questions();
        }
        
        /**
         * Last variant in the set; as with the others, its private constructor is called only from
         * the static initializer.
         */
        private Questions() {
        }
    }
}
