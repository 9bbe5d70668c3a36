/*
 * Query and construction interface over abstract type objects; Type, TypeArgument,
 * TypeConstructor, TypeParameter, Constraint and Capture are opaque values passed back into its
 * own methods. It also inherits areEqualTypes from TypeEquality. Results of one method feed
 * others: asCapturedType yields a Capture for createIntersection, captureFrom and createCaptured,
 * while getTypeConstructor and getConstructor yield constructors for the constructor predicates.
 */
package typesystem;

import in.TypeCheckContext;

import java.util.Collection;
import java.util.List;

public interface TypeSystemContext extends TypeEquality {
    boolean isCapturedType(Type type);
    TypeArgument getFirstArgument(TypeAnnotation p0);
    /**
     * getBoundType, hasOrigin, hasSubtypingOrigin, getOrigin and getClassifierOf all read a
     * Constraint, which getBounds produces from a TypeArgument.
     */
    Type getBoundType(Constraint p0);
    boolean isDenotable(TypeConstructor p0);
    boolean isStubType(Type arg0);
    boolean isFinalClassifier(TypeConstructor arg0);
    TypeArgument makeNullable(TypeArgument p0);
    TypeProjection getTypeArgument(TypeConstructor p0, int p1);
    TypeAnnotation getAnnotationOf(TypeArgument p0);
    TypeParameter getArgumentAt(TypeArgument p0, int p1);
    boolean isNothingType(Type arg0);
    TypeProjection getProjectionOf(TypeConstructor p0);
    boolean isTypeVariable(TypeConstructor arg0);
    boolean isDynamic(Type p0);
    /**
     * Index-taking methods pair a container with an int position; the interface declares no range
     * for it, so valid bounds are up to the implementation.
     */
    TypeParameter getCapturedArgument(TypeParameterList p0, int p1);
    Capture asCapturedType(Type p0);
    Type getTypeOfParameter(TypeParameter p0);
    TypeConstructor getTypeConstructor(Type p0);
    boolean isClassType(TypeConstructor arg0);
    Intersection createIntersection(Capture p0);
    /**
     * Variance comes from a TypeParameter here, or from a TypeProjection through getVarianceOf.
     */
    Variance getVariance(TypeParameter arg0);
    TypeArgument getLowerBound(Type p0);
    boolean isPrimitiveType(Type arg0);
    List getSupertypes(TypeConstructor arg0);
    boolean isError(TypeArgument arg0);
    boolean isCaptured(TypeArgument p0);
    TypeArgument captureFrom(Capture p0);
    Constraint getBounds(TypeArgument p0);
    TypeConstructor getConstructor(TypeArgument p0);
    boolean hasOrigin(Constraint arg0);
    boolean isNullable(TypeArgument arg0);
    Type makeDefinitelyNotNull(Type p0);
    /**
     * Nullability setters exist at both levels: withNullability works on a TypeArgument and
     * withNullabilityFlag on a Type.
     */
    TypeArgument withNullability(TypeArgument p0, boolean p1);
    boolean isUnresolved(Type arg0);
    TypeArgument createCaptured(Capture p0);
    TypeArgument asSimpleType(Type arg0);
    boolean isSimpleType(Type arg0);
    boolean isReified(TypeArgument arg0);
    Type withNullabilityFlag(Type p0, boolean p1);
    Collection getAllSupertypes(TypeArgument arg0);
    boolean isMarkedNullable(TypeArgument arg0);
    TypeArgument getUpperBound(Type p0);
    int argumentCount(TypeParameterList arg0);
    Collection getParameterTypes(TypeConstructor arg0);
    List getArgumentsOf(TypeProjection arg0);
    /**
     * createIntersectionOf takes a raw List and returns a Type, whereas createIntersection returns
     * an Intersection built from a Capture.
     */
    Type createIntersectionOf(List arg0);
    List getArguments(Type arg0);
    boolean isTypeParameterRef(Type arg0);
    TypeParameter getArgumentAtIndex(Type p0, int p1);
    boolean isValueParameter(TypeParameter arg0);
    /**
     * withOrigin takes a ConstraintOrigin together with a TypeArgument and returns a TypeArgument.
     */
    TypeArgument withOrigin(TypeArgument p0, ConstraintOrigin p1);
    boolean hasSubtypingOrigin(Constraint arg0);
    ConstraintOrigin getOrigin(Constraint arg0);
    boolean isFunctionType(TypeArgument arg0);
    TypeParameterList getCaptureContext(TypeArgument arg0);
    /**
     * Returns the builder type nested in TypeCheckContext, which ties this interface to that
     * class.
     */
    TypeCheckContext.TypeBuilder getTypeBuilder(TypeArgument arg0);
    boolean isStarProjection(Type arg0);
    TypeParameter getTypeParameterOf(ClassifierType arg0);
    int getArgumentCount(Type arg0);
    boolean isAnyType(TypeConstructor arg0);
    boolean isNothing(TypeArgument arg0);
    boolean isSameConstructor(TypeConstructor p0, TypeConstructor p1);
    boolean isIntersection(TypeConstructor arg0);
    int getParameterCount(TypeConstructor arg0);
    boolean isInlineClass(Type arg0);
    boolean isSealed(TypeConstructor arg0);
    TypeParameter asTypeParameter(Type p0);
    ClassifierType getClassifierOf(Constraint arg0);
    boolean isSubtypeOfProjection(TypeProjection p0, TypeConstructor p1);
    List getSupertypesWithConstructor(TypeArgument p0, TypeConstructor p1);
    Variance getVarianceOf(TypeProjection arg0);
    boolean isIntegerLiteral(Type arg0);
}
