/*
 * String-based format that encodes with a SerializationStrategy and decodes with a
 * DeserializationStrategy, and also carries a module.
 */
package serialization;

public interface StringFormat extends SerializersModuleHolder {
    String encodeToString(SerializationStrategy p0, Object p1);

    Object decodeFromString(DeserializationStrategy p0, String p1);
}
