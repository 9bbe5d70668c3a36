/*
 * Turns a value into URL query parameters: toJsonElement serializes it with kotlinx.serialization,
 * then appendJsonParameters walks the tree recursively, passing child elements back in with no
 * type.
 */
package app.measure

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import kotlin.reflect.KType

/**
 * Values that are not already JsonElements need a type, as type is asserted non-null;
 * encodeDefaults makes properties left at their defaults appear as parameters too.
 */
fun Any.toJsonElement(type: KType?): JsonElement = when (this) {
    is JsonElement -> this
    else -> Json { encodeDefaults = true }.encodeToJsonElement(serializer(type!!), this)
}

/* Flattens a value into request parameters: primitives under key,
   object children under key[child] (or child at the top level),
   array items under key[]. Null values are skipped. */
fun HttpRequestBuilder.appendJsonParameters(
    obj: Any,
    type: KType? = null,
    key: String? = null
) {
    val element = obj.toJsonElement(type)
    when (element) {
        is JsonPrimitive -> {
            if (key != null && element !is JsonNull) {
                parameter(key, element.content)
            }
        }
        is JsonObject -> {
            // For {"a":{"b":1},"c":[2,3]} this yields a[b]=1, c[]=2 and c[]=3.
            element.keys.forEach { currentKey ->
                element[currentKey]?.let { value ->
                    appendJsonParameters(
                        obj = value, key = if (key == null) currentKey else (key + "[$currentKey]"),
                        type = null
                    )
                }
            }
        }
        is JsonArray -> {
            // A top-level array has no key to name its items, so it adds nothing, as does a
            // top-level primitive.
            if (key != null) {
                element.forEach { v ->
                    appendJsonParameters(obj = v, key = "$key[]", type = null)
                }
            }
        }
    }
}
