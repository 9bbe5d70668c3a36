/*
 * Serialization error for an unknown field, built either from a message or from a field index.
 */
package serialization;

public final class UnknownFieldException
	extends SerializationException {
    public UnknownFieldException(int index2) {
        this("An unknown field for index " + index2);
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
