/*
 * Exposes a Json instance's internal state to callers through an extension.
 */
package app.json

import app.json.internal.JsonInternalState

fun Json.internalState(): JsonInternalState {
    return this.state
}
