/*
 * A single check of whether two type arguments count as equal types.
 */
package typesystem;

public interface TypeEquality {
    boolean areEqualTypes(TypeArgument p0, TypeArgument p1);
}
