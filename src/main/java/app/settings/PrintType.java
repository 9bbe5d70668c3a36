/*
 * Models a closed set of print kinds (banner, native and none) as singleton marker types. Each
 * nested class has a private constructor and a single INSTANCE, so reference identity and equals
 * agree, though equals also accepts any object of the same class. hashCode returns a fixed
 * constant per class, which keeps equal values hashing alike. toString gives a short tag for each
 * kind, such as TypeBanner for the banner type.
 */
package app.settings;

public interface PrintType {
    final class BannerType implements PrintType {
        public static final BannerType INSTANCE = new BannerType();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof BannerType)) {
                return false;
            } else {
                // No fields exist to compare, so reaching this cast already means the two are
                // equal.
                BannerType that = (BannerType)other;
                return true;
            }
        }

        @Override
        public int hashCode() {
            // A fixed value is enough because equals ignores state; it only has to differ from the
            // other kinds' values.
            return 1056813442;
        }

        @Override
        public String toString() {
            return "TypeBanner";
        }

        /**
         * Private, so INSTANCE is the only object of this class created here.
         */
        private BannerType() {
        }
    }

    final class NativeType implements PrintType {
        public static final NativeType INSTANCE = new NativeType();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NativeType)) {
                return false;
            } else {
                NativeType that = (NativeType)other;
                return true;
            }
        }

        @Override
        public int hashCode() {
            return 1400537709;
        }

        @Override
        public String toString() {
            return "TypeNative";
        }

        private NativeType() {
        }
    }

    final class NoneType implements PrintType {
        public static final NoneType INSTANCE = new NoneType();

        private NoneType() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NoneType)) {
                return false;
            } else {
                NoneType that = (NoneType)other;
                return true;
            }
        }

        @Override
        public int hashCode() {
            return 1784708878;
        }

        @Override
        public String toString() {
            return "TypeNone";
        }
    }
}
