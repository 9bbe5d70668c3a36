/*
 * Turns a Decoder's input into an object, described by a SerialDescriptor.
 */
package serialization;

import descriptors.SerialDescriptor;
import encoding.Decoder;

public interface DeserializationStrategy {
    Object deserialize(Decoder p0);

    SerialDescriptor getDescriptor();
}
