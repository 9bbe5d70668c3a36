/*
 * Exposes a SerializersModule held by the implementing object.
 */
package serialization;

import modules.SerializersModule;

public interface SerializersModuleHolder {
    SerializersModule getSerializersModule();
}
