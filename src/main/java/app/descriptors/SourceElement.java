/*
 * Defines an element that can report its containing file, plus a shared NO_SOURCE constant.
 */
package app.descriptors;

public interface SourceElement {
    public static final SourceElement NO_SOURCE = new SourceElement(){

        // The message names getContainingFile whatever index is passed.
        private static void d(int i) {
            String s = String.format("@NotNull method %s.%s must not return null",
                    "kotlin/reflect/jvm/internal/impl/descriptors/SourceElement$1", "getContainingFile");
            throw new IllegalStateException(s);
        }

        @Override
        public a1_2 getContainingFile() {
            a1_2 a1_22 = a1_2.a;
            if (a1_22 == null) {
                d(0);
            }
            return a1_22;
        }

        @Override
        public String toString() {
            return "NO_SOURCE";
        }
    };

    public a1_2 getContainingFile();
}
