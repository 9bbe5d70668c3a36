/*
 * Configures a kotlinx.serialization Json builder to accept unknown keys and lenient input, and
 * registers fallback deserializers for two polymorphic base types.
 */
package app.prefs

import app.settings.withDefault
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import alredor.core.SexSettings
import alredor.core.SilentMode

object JsonSettingsConfig : (JsonBuilder) -> Unit {

    override fun invoke(json: JsonBuilder) {
        json.apply {
            // Lets stored JSON with extra fields still decode.
            ignoreUnknownKeys = true
            isLenient = true
            serializersModule = SerializersModule {
                // Shared fallback value, created once for the module
                val maleDefault = SexSettings.MaleSettings(true, SilentMode.TurnedOn.default)
                // Runs when the SexSettings type discriminator is missing or unregistered; it
                // ignores the name and always returns the MaleSettings serializer.
                polymorphicDefaultDeserializer(SexSettings::class) {
                    SexSettings.MaleSettings.serializer().withDefault(maleDefault)
                }
                // Same fallback rule for SilentMode.
                polymorphicDefaultDeserializer(SilentMode::class) {
                    SilentMode.serializer().withDefault(SilentMode.TurnedOn.default)
                }
            }
        }
    }
}
