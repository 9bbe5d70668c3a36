/*
 * Marker subtype of TypeConstructor that adds no methods of its own.
 */
package typesystem;

public interface ClassifierType extends TypeConstructor {}
