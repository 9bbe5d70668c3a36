/*
 * Writes an object to an Encoder, with a SerialDescriptor for its shape.
 */
package serialization;

import descriptors.SerialDescriptor;
import encoding.Encoder;

public interface SerializationStrategy {
    SerialDescriptor getDescriptor();

    void serialize(Encoder p0, Object p1);
}
