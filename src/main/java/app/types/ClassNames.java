/*
 * Keeps one static qm.c_2 built from the name java.lang.Class, returned by getJavaClassName.
 */
package app.types;

public abstract class ClassNames {

    private static final qm.c_2 JAVA_CLASS_NAME =
        new qm.c_2("java.lang.Class");

    public static final qm.c_2 getJavaClassName() {
        return JAVA_CLASS_NAME;
    }
}
