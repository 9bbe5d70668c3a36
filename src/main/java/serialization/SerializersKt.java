/*
 * Static entry points for finding serializers by class reference, by type reference or through a
 * module. Every method forwards its arguments unchanged to SerializerLookup and returns its
 * result.
 */
package serialization;

import kotlin.jvm.functions.Function0;
import modules.SerializersModule;
import reflect.ClassReference;
import reflect.TypeReference;

import java.util.List;

public abstract class SerializersKt {
    /**
     * failOnNull is handed over without being invoked; nothing here checks, caches or converts, so
     * null handling rests wholly with SerializerLookup.
     */
    public static final KSerializer serializerFor(ClassReference kClass, List typeArgumentsSerializers, Function0 failOnNull) {
        return SerializerLookup.serializerFor(kClass, typeArgumentsSerializers, failOnNull);
    }

    public static final KSerializer serializerOrNull(ClassReference kClass) {
        return SerializerLookup.serializerOrNull(kClass);
    }

    public static final KSerializer serializerForKType(TypeReference serializerForKType) {
        return SerializerLookup.serializerForKType(serializerForKType);
    }

    public static final KSerializer serializerForType(SerializersModule module, TypeReference type) {
        return SerializerLookup.serializerForType(module, type);
    }

    public static final KSerializer serializerOf(ClassReference kClass) {
        return SerializerLookup.serializerOf(kClass);
    }

    public static final KSerializer serializerOrNullForType(SerializersModule module, TypeReference type) {
        return SerializerLookup.serializerOrNullForType(module, type);
    }

    /**
     * Both the types list and the failure flag are forwarded untouched, and the returned raw List
     * comes straight from SerializerLookup.
     */
    public static final List serializersForParameters(SerializersModule module, List types, boolean failOnMissingTypeArgSerializer) {
        return SerializerLookup.serializersForParameters(module, types, failOnMissingTypeArgSerializer);
    }

}
