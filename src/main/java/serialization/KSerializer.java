/*
 * Combines both serialization directions under one shared descriptor.
 */
package serialization;

import descriptors.SerialDescriptor;

public interface KSerializer extends SerializationStrategy, DeserializationStrategy {
    SerialDescriptor getDescriptor();
}
