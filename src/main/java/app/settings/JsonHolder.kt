/*
 * Holds one shared Json configuration that skips unknown keys and accepts lenient input.
 */
package app.settings

import kotlinx.serialization.json.Json

// Shared JSON instance.
private val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

public fun getJson(): Json {
    return json
}
