/*
 * Extends TypeSystemContext without adding members, so implementations satisfy the same contract.
 */
package typesystem;

public interface ExtendedTypeSystem extends TypeSystemContext {}
